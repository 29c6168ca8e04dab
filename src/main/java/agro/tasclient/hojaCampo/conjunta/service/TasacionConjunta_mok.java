/*
 * Adds nothing to Tasacion_mok beyond its own serialVersionUID.
 */
package agro.tasclient.hojaCampo.conjunta.service;

import agro.tasclient.hojaCampo.service.Tasacion_mok;

public class TasacionConjunta_mok extends Tasacion_mok {
	private static final long serialVersionUID = 1L;
}
