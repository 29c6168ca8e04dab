/*
 * Pairs a Predocumento object with a byte array of its XML so callers can carry both together. The
 * array reference is stored and returned as is, so any change to it is shared with whoever else
 * holds it.
 */
package agro.tasclient.encargos.model;

import es.agroseguro.tablet2020.model.predocumento.Predocumento;

public class ModeloPredocumento {
	private Predocumento predocumento;
	private byte[] xmlPredocumento;
	
	public Predocumento getPredocumento() {
		return predocumento;
	}
	public void setPredocumento(Predocumento predocumento) {
		this.predocumento = predocumento;
	}
	public byte[] getXmlPredocumento() {
		return xmlPredocumento;
	}
	public void setXmlPredocumento(byte[] xmlPredocumento) {
		this.xmlPredocumento = xmlPredocumento;
	}

}
