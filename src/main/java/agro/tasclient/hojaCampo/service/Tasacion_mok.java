/*
 * An empty subclass of Predocumento that adds only a serialization version identifier.
 */
package agro.tasclient.hojaCampo.service;

import es.agroseguro.tablet2020.model.predocumento.Predocumento;

public class Tasacion_mok extends Predocumento {
	
	private static final long serialVersionUID = 1L;
}
