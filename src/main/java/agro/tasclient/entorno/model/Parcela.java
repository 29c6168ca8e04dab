/*
 * Declares only a no-argument constructor, so its instances carry no state of their own.
 */
package agro.tasclient.entorno.model;

public class Parcela {

	public Parcela() {
		super();
	}

}
