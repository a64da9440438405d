/*
 * Reparses the text field after each document change. When the text forms a valid path, it stores
 * it as the selected path, clears the selected version and runs the change callback.
 */
package miteren.installer;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// Updates the state when path field is updated
final class PathFieldListener implements DocumentListener {
    private JTextField field;
    private Runnable onChange;

    public PathFieldListener(JTextField field, Runnable onChange) {
        this.field = field;
        this.onChange = onChange;
    }

    private void updatePath() {
        Path path;

        try {
            path = Paths.get(this.field.getText());
        } catch (InvalidPathException e) {
            path = null;
        }

        if (path != null) {
            Installer.setSelectedPath(path);
            Installer.setSelectedVersion(null);
            this.onChange.run();
        }
    }

    /**
     * Removals, insertions and attribute changes all go through the same update.
     */
    @Override
    public final void removeUpdate(DocumentEvent event) {
        this.updatePath();
    }

    @Override
    public final void insertUpdate(DocumentEvent event) {
        this.updatePath();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        this.updatePath();
    }
}
