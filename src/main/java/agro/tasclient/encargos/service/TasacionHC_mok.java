/*
 * Empty TasacionHC subclass that adds only a serialization version number.
 */
package agro.tasclient.encargos.service;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

public class TasacionHC_mok extends TasacionHC {

	private static final long serialVersionUID = 1L;

}
