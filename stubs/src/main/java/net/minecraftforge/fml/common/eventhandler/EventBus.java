// Stand-in for the mod loader's EventBus (the real mod loader is not part of this project): register finds the
// @SubscribeEvent methods of an object, post hands an event to the listeners of its class until one cancels it.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EventBus {
	private static int maxID;
	private final int busID = maxID++;

	public void register(Object target) {
		for (Method m : target.getClass().getMethods()) {
			SubscribeEvent subscribe = m.getAnnotation(SubscribeEvent.class);
			if (subscribe != null && m.getParameterCount() == 1) {
				ListenerList.of(m.getParameterTypes()[0]).register(busID, subscribe.priority(), event -> {
					try {
						m.invoke(target, event);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				});
			}
		}
	}

	/** True when a listener canceled the event. */
	public boolean post(Event event) {
		for (IEventListener listener : ListenerList.of(event.getClass()).getListeners(busID)) {
			if (!event.isCanceled()) {
				listener.invoke(event);
			}
		}
		return event.isCanceled();
	}
}
