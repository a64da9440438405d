/*
 * Sets the server flag to whether this listener's button is selected in its group, then clears the
 * selected path.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

final class InstallModeListener implements ActionListener {
    private ButtonGroup group;
    private JRadioButton button;


    public InstallModeListener(ButtonGroup group, JRadioButton button) {
        this.group = group;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Installer.setServerSelected(this.group.isSelected(this.button.getModel()));
        // Every mode change discards the current path, whichever button fired.
        Installer.setSelectedPath(null);
    }
}
