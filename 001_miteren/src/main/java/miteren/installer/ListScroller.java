/*
 * Scrolls its list so that the currently selected row is in view when run.
 */
package miteren.installer;

import javax.swing.JList;

final class ListScroller implements Runnable {
    private JList list;

    public ListScroller(JList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        list.ensureIndexIsVisible(list.getSelectedIndex());
    }
}
