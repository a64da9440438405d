/*
 * Terminates the JVM with status zero whenever its action fires.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent event) {
        System.exit(0);
    }
}
