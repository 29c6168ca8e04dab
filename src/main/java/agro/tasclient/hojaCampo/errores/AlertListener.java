/*
 * Callback pair that ActivacionAlert invokes to show or withdraw an alert message.
 */
package agro.tasclient.hojaCampo.errores;

public interface AlertListener {

	public void notificarAlert(String mensaje);
	public void quitarNotificacionAlert(String mensaje);
}
