/*
 * Empty HistorialHI subclass that adds only a serialization version number.
 */
package agro.tasclient.encargos.service;

import es.agroseguro.tablet2020.model.infoadicional.historialhi.HistorialHI;

public class Historial_mok extends HistorialHI {

	private static final long serialVersionUID = 1L;
	
}
