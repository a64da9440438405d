package miteren;

/** The element type of RenderSettings.faces; a compiled list's effects are kept in its other fields, so none is made. */
public class FaceData {
}
