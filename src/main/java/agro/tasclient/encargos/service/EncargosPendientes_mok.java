/*
 * Empty EncargosPendientes subclass, the schema-loading class for getEncargosDesdeXML.
 */
package agro.tasclient.encargos.service;

import es.agroseguro.tablet2020.comunicacion.respuestaencargospendiente.EncargosPendientes;

public class EncargosPendientes_mok extends EncargosPendientes{

	private static final long serialVersionUID = 1L;

}
