/*
 * Single shared broadcaster for error messages, built lazily by getInstance. notificacionError and
 * quitarNotificacionError forward the text to every registered ErrorListener in insertion order.
 */
package agro.tasclient.hojaCampo.errores;

import java.util.ArrayList;
import java.util.List;

public class ActivacionError {

	private static ActivacionError INSTANCE = null;
	public List listaListeners = new ArrayList<>();
	
	private ActivacionError(){	
	}
	
	/**
	 * Rechecks null under the class lock, so two first callers that both pass getInstance's check
	 * still construct only one instance.
	 */
	private static synchronized void createInstance(){
		if(INSTANCE == null){
			INSTANCE = new ActivacionError();
		}
	}

	public static ActivacionError getInstance(){
		if(INSTANCE == null) createInstance();
			return INSTANCE;
	}
	
	public void aniadirListener(ErrorListener errorListener){
		// An equal listener already in the list is not added again.
		if(!this.listaListeners.contains(errorListener))this.listaListeners.add(errorListener);
	}
	
	public void eliminarListener(ErrorListener errorListener){
		if(this.listaListeners.contains(errorListener)) this.listaListeners.remove(errorListener);
	}
	
	public void notificacionError(String mensaje){
		for(Object listener : this.listaListeners){
			ErrorListener errorListener = (ErrorListener) listener;
			errorListener.notificarError(mensaje);
		}
	}
	
	public void quitarNotificacionError(String mensaje){
		for(Object listener : this.listaListeners){
			ErrorListener errorListener = (ErrorListener) listener;
			errorListener.quitarNotificacionError(mensaje);
		}
	}
}
