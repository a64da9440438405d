/*
 * Moves the wizard one step back when the Back button is pressed, redrawing the stored content
 * panel.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class BackButtonListener implements ActionListener {
    private InstallerFrame frame;
    private JPanel panel;


    public BackButtonListener(InstallerFrame frame, JPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Steps at or below zero have no earlier step to return to, so the click is ignored.
        if (Installer.getStep() <= 0) {
            return;
        }

        Installer.showStep(this.panel, Installer.getPreviousStep());
    }
}
