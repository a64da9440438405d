/*
 * Orders strings so members of the given set come before all others, and orders non-members among
 * themselves with Installer.compareVersions.
 */
package miteren.installer;

import java.util.Comparator;
import java.util.Set;

// Sorts entries of the priority set first, the rest by version
final class PriorityComparator implements Comparator<String> {
    private Set<String> prioritized;

    public PriorityComparator(Set<String> prioritized) {
        this.prioritized = prioritized;
    }

    @Override
    public final int compare(String first, String second) {
        boolean firstPrioritized = this.prioritized.contains(first);
        boolean secondPrioritized = this.prioritized.contains(second);

        // Two prioritized entries compare equal, so a stable sort keeps their input order.
        if (firstPrioritized && secondPrioritized) {
            return 0;
        }

        if (firstPrioritized) {
            return -1;
        }

        if (secondPrioritized) {
            return 1;
        }

        return Installer.compareVersions(first, second);
    }
}
