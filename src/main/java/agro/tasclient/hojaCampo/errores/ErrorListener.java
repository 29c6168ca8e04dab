/*
 * Callback pair that ActivacionError invokes to show or withdraw an error message.
 */
package agro.tasclient.hojaCampo.errores;

public interface ErrorListener {

	public void notificarError(String mensaje);
	public void quitarNotificacionError(String mensaje);
}
