/*
 * Single shared broadcaster that passes alert messages to registered AlertListener objects.
 * getInstance builds the instance lazily, and listeners register or unregister themselves.
 * notificacionAlert and quitarNotificacionAlert call the matching method on each listener in
 * registration order.
 */
package agro.tasclient.hojaCampo.errores;

import java.util.ArrayList;
import java.util.List;

public class ActivacionAlert {

	private static ActivacionAlert INSTANCE = null;
	public List listaListeners = new ArrayList<>();
	
	private ActivacionAlert(){	
	}
	
	private static synchronized void createInstance(){
		if(INSTANCE == null){
			INSTANCE = new ActivacionAlert();
		}
	}

	public static ActivacionAlert getInstance(){
		if(INSTANCE == null) createInstance();
			return INSTANCE;
	}
	
	public void aniadirListener(AlertListener alertListener){
		// Duplicates, judged by equals, are ignored, so a listener added twice is notified once.
		if(!this.listaListeners.contains(alertListener))this.listaListeners.add(alertListener);
	}
	
	public void eliminarListener(AlertListener alertListener){
		if(this.listaListeners.contains(alertListener)) this.listaListeners.remove(alertListener);
	}
	
	public void notificacionAlert(String mensaje){
		// Callbacks must not add or remove listeners, or the ArrayList iterator throws
		// ConcurrentModificationException.
		for(Object listener : this.listaListeners){
			AlertListener alertListener = (AlertListener) listener;
			alertListener.notificarAlert(mensaje);
		}
	}
	
	public void quitarNotificacionAlert(String mensaje){
		for(Object listener : this.listaListeners){
			AlertListener alertListener = (AlertListener) listener;
			alertListener.quitarNotificacionAlert(mensaje);
		}
	}
}
