/*
 * Advances the wizard when Next is pressed, showing the step returned by Installer in the stored
 * content panel.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class NextButtonListener implements ActionListener {
    private InstallerFrame frame;
    private JPanel panel;

    public NextButtonListener(InstallerFrame frame, JPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Clicks at step 5 or above are ignored.
        if (Installer.getStep() >= 5) {
            return;
        }

        Installer.showStep(this.panel, Installer.getNextStep());
    }
}
