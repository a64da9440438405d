package miteren.installer;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Static mutable state shared by the installer listeners; nothing here synchronizes access.
 */
final class InstallerState {
    // Stores the selected path
    public static Path selectedPath;
    // Stores whether the server option is selected
    public static boolean serverSelected;
    // Stores the Miteren jar path
    public static Path jarPath;
    // Stores the selected Miteren version
    public static String selectedVersion;
    // Stores the main frame description
    public static JLabel descriptionLabel;
    // Stores the back button
    public static JButton backButton;
    // Stores the next button
    public static JButton nextButton;
    // Stores the cancel button
    public static JButton cancelButton;
    // Stores the installer step
    public static int step;
}
