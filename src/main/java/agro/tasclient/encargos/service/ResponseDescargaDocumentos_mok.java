/*
 * Empty ResponseDescargaDocumentos subclass that getResponseDescargaDocumentosDesdeXML uses to
 * load its schema.
 */
package agro.tasclient.encargos.service;

import es.agroseguro.tablet2020.comunicacion.respuestadescargadocumentos.ResponseDescargaDocumentos;

public class ResponseDescargaDocumentos_mok extends ResponseDescargaDocumentos {

	private static final long serialVersionUID = 1L;
	
}
