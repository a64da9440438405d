/*
 * Checks the selected path against the chosen mode and shows the result in the status area.
 */
package miteren.installer;

import javax.swing.JTextArea;

final class PathStatusUpdater implements Runnable {
    private JTextArea statusArea;

    public PathStatusUpdater(JTextArea statusArea) {
        this.statusArea = statusArea;
    }

    @Override
    public final void run() {
        // The error text names the server or the launcher to match the current mode.
        String str = "The selected directory is invalid, please"
                + " select a directory containing a valid install of"
                + " the Minecraft "
                + (Installer.isServerSelected() ? "server" : "launcher")
                + ". A copy of Forge for Minecraft 1.12.2 has to be"
                + " installed as well.";
        boolean valid = Installer.isValidInstall(Installer.getSelectedPath(), Installer.isServerSelected());

        this.statusArea.setText(valid ? "The selected directory is valid." : str);

        // Next is enabled only for a valid install and disabled otherwise.
        Installer.getNextButton().setEnabled(valid);
    }
}
