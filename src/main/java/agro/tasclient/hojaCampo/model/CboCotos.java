/*
 * JAXB binding for an element named root whose CboCotos wrapper holds repeated CboCoto strings.
 * Unmarshalling fills listadoCotos through the annotated setter, and the list starts empty.
 */
package agro.tasclient.hojaCampo.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "root")
public class CboCotos{
	private List<String> listadoCotos = new ArrayList<String>();

	public List<String> getListadoCotos() {
		return listadoCotos;
	}
	
	@XmlElementWrapper(name = "CboCotos")
	@XmlElement(name = "CboCoto")
	public void setListadoCotos(List<String> listadoCotos) {
		this.listadoCotos = listadoCotos;
	}
}
