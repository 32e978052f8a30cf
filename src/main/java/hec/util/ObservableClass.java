package hec.util;

import java.util.Observable;

/**
 * An Observable whose every notifyObservers call reaches every observer
 */
public class ObservableClass extends Observable {

	@Override
	public void notifyObservers(Object arg) {
		// Without setChanged, Observable.notifyObservers calls no observer.
		setChanged();
		super.notifyObservers(arg);
	}
}
