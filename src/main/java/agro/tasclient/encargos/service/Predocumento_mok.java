/*
 * Empty Predocumento subclass, the schema-loading class for getPredocumentoDesdeXML.
 */
package agro.tasclient.encargos.service;

import es.agroseguro.tablet2020.model.predocumento.Predocumento;

public class Predocumento_mok extends Predocumento {

	private static final long serialVersionUID = 1L;

}
