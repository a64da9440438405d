// Stand-in for the mod loader's ListenerList (the real mod loader is not part of this project): the listeners of one
// event class, per bus, in priority order.
package net.minecraftforge.fml.common.eventhandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerList {
	private static final Map<Class<?>, ListenerList> LISTS = new HashMap<>();
	private final Map<Integer, EnumMap<EventPriority, List<IEventListener>>> listeners = new HashMap<>();

	/** The list of an event class (the real one keeps it in the class's LISTENER_LIST). */
	public static synchronized ListenerList of(Class<?> eventClass) {
		return LISTS.computeIfAbsent(eventClass, c -> new ListenerList());
	}

	synchronized void register(int busID, EventPriority priority, IEventListener listener) {
		listeners.computeIfAbsent(busID, id -> new EnumMap<>(EventPriority.class)).computeIfAbsent(priority, p -> new ArrayList<>()).add(listener);
	}

	public synchronized IEventListener[] getListeners(int busID) {
		List<IEventListener> all = new ArrayList<>();
		listeners.getOrDefault(busID, new EnumMap<>(EventPriority.class)).values().forEach(all::addAll);
		return all.toArray(new IEventListener[0]);
	}
}
