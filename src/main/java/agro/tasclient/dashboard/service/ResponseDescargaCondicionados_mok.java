/*
 * Empty subclass whose class DashboardJAXBService uses only as the anchor for loading the XSD
 * resource.
 */
package agro.tasclient.dashboard.service;

import es.agroseguro.tablet2020.comunicacion.respuestadescargacondicionados.ResponseDescargaCondicionados;

public class ResponseDescargaCondicionados_mok extends ResponseDescargaCondicionados {
	private static final long serialVersionUID = 1L;
}
