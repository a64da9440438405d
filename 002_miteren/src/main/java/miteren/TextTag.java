package miteren;

import java.util.ArrayList;
import java.util.List;

/** A node of a chat message's markup: the root, a plain text (value, no children) or a [name=extra] tag. */
final class TextTag
{
    String name;
    String value;
    String extra;
    List children;

    TextTag()
    {
        children = new ArrayList();
    }

    TextTag(String text)
    {
        value = text;
    }

    TextTag(String name, String extra)
    {
        this();
        this.name = name;
        this.extra = extra;
    }
}
