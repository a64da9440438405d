/*
 * Opens a directory-only chooser starting from the installer's current path and, when the user
 * approves a folder, stores it as the selected path. It then clears the selected version, shows
 * the path in the text field and runs the change callback.
 */
package miteren.installer;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

// Listener for the "Browse" button
final class BrowseButtonListener implements ActionListener {
    private Container container;
    private JTextField pathField;
    private Runnable onChange;

    public BrowseButtonListener(Container container, JTextField pathField, Runnable onChange) {
        this.container = container;
        this.pathField = pathField;
        this.onChange = onChange;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Path path = Installer.getSelectedPath();

        // Walks up to the nearest existing directory, so a/b/file.jar becomes a/b. A path with no
        // existing ancestor ends as null and falls back to the default directory.
        while (path != null && !Files.isDirectory(path)) {
            path = path.getParent();
        }

        if (path == null) {
            path = Installer.getDefaultDirectory();
        }

        JFileChooser chooser = new JFileChooser(path.toFile());

        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setFileHidingEnabled(false);
        chooser.setMultiSelectionEnabled(false);

        if (chooser.showDialog(this.container, "Select") == JFileChooser.APPROVE_OPTION) {
            Installer.setSelectedPath(chooser.getSelectedFile().toPath());
            // A version picked for the earlier path is dropped once the path changes.
            Installer.setSelectedVersion(null);
            this.pathField.setText(Installer.getSelectedPath().toString());
            this.onChange.run();
        }
    }
}
