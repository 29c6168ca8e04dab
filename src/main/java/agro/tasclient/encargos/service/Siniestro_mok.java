/*
 * Empty SiniestrosSI subclass that adds only a serialization version number.
 */
package agro.tasclient.encargos.service;

import es.agroseguro.tablet2020.model.infoadicional.siniestrossi.SiniestrosSI;

public class Siniestro_mok extends SiniestrosSI {

	private static final long serialVersionUID = 1L;

}
