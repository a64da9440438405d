/*
 * Ends the whole program with exit status zero when Cancel is pressed, without any confirmation.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private InstallerFrame frame;

    public CancelListener(InstallerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        System.exit(0);
    }
}
