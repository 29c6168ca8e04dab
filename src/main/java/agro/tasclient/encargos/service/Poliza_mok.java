/*
 * Empty PolizaRS subclass that adds only a serialization version number.
 */
package agro.tasclient.encargos.service;

import es.agroseguro.tablet2020.model.infoadicional.polizars.PolizaRS;

public class Poliza_mok extends PolizaRS {

	private static final long serialVersionUID = 1L;

}
