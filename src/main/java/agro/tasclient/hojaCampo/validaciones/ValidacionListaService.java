/*
 * Single shared holder for the rule rows of the last load. Validador clears this same list and
 * refills it.
 */
package agro.tasclient.hojaCampo.validaciones;

import java.util.ArrayList;
import java.util.List;

public enum ValidacionListaService {

	INSTANCE;

	private List<ValidacionBean> listaValidaciones = new ArrayList<ValidacionBean>();

	public List<ValidacionBean> getListaValidaciones() {
		return listaValidaciones;
	}

	public void setListaValidaciones(List<ValidacionBean> listaValidaciones) {
		this.listaValidaciones = listaValidaciones;
	}
	
	

}
