package app.toa.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Singleton
public class ListenerHolder {
    private final Set<RegionListener> listeners = new HashSet<>();

    @Setter
    @Getter
    private RegionListener current;

    public void addListener(RegionListener listener) {
        listeners.add(listener);
    }

    public void clear() {
        listeners.clear();
        current = null;
    }
}
