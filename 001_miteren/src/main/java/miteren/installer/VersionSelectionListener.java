/*
 * Records the version picked in the list and enables Next only while a version is selected;
 * clearing the selection stores null and disables it.
 */
package miteren.installer;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class VersionSelectionListener implements ListSelectionListener {
    private JList list;

    public VersionSelectionListener(JList list) {
        this.list = list;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        Installer.setSelectedVersion((String) this.list.getSelectedValue());
        Installer.getNextButton().setEnabled(Installer.getSelectedVersion() != null);
    }
}
