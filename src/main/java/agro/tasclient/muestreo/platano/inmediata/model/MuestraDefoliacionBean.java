/*
 * Holds the values of one sample and builds a string key from them. getId ignores the stored id
 * field. When tipoMuestra is "calidad", the key comes from the first non-empty calidad field.
 * Otherwise it joins defoliacion and estadoFenologico. limpiarMuestreo resets every field except
 * tipoMuestra.
 */
package agro.tasclient.muestreo.platano.inmediata.model;

public class MuestraDefoliacionBean {
	

	private long coeficiente = 0;
	private String defoliacion = "";
	private String tipoMuestra = "";
	private String estadoFenologico = "";
	private long plantas = 0;
	private String id = "";
	private Object calidad0;
	private Object calidad25;
	private Object calidad65;
	private Object calidad100;

	public long getCoeficiente() {
		return coeficiente;
	}
	public void setCoeficiente(long coeficiente) {
		this.coeficiente = coeficiente;
	}
	public String getDefoliacion() {
		return defoliacion;
	}
	public void setDefoliacion(String defoliacion) {
		this.defoliacion = defoliacion;
	}
	public String getEstadoFenologico() {
		return estadoFenologico;
	}
	public void setEstadoFenologico(String estadoFenologico) {
		this.estadoFenologico = estadoFenologico;
	}
	public long getPlantas() {
		return plantas;
	}
	public void setPlantas(long plantas) {
		this.plantas = plantas;
	}
	public String getId() {
		String idVacio = "";
		// Only an exact, case-sensitive "calidad" picks the quality key. Any other value joins the
		// two fields, so defoliacion "3" and estadoFenologico "F" give "3_F".
		if (tipoMuestra.equals("calidad")) {
			idVacio = getIdMuestreoCalidad();
		} else {
			idVacio = defoliacion + "_" + estadoFenologico;
		}
		return idVacio;
	}
	
	public String getIdMuestreoCalidad() {
		String resultado = "";
		// The fields are checked in the order 0, 25, 65, 100, and the label of the first non-empty
		// one is returned. If all are empty, the result is "". The calidad fields start as null,
		// so they must be set (for example by limpiarMuestreo) before this runs, because equals is
		// called on each in turn.
		if (!calidad0.equals("")) {
			resultado = "0";
		} else if (!calidad25.equals("")) {
			resultado = "25";
		} else if (!calidad65.equals("")) {
			resultado = "65";
		} else if (!calidad100.equals("")) {
			resultado = "100";
		}
		return resultado;
	}
	
	public void setId(String id) {
		this.id = id;
	}
		
	public String getTipoMuestra() {
		return tipoMuestra;
	}

	public void setTipoMuestra(String tipoMuestra) {
		this.tipoMuestra = tipoMuestra;
	}
	
	/**
	 * tipoMuestra is left untouched, so after a reset getId still builds the same kind of key.
	 */
	public void limpiarMuestreo() {
		calidad0 = "";
		calidad25 = "";
		calidad65 = "";
		calidad100 = "";
		coeficiente = 0;
		defoliacion = "";
		id = "";
		estadoFenologico = "";
		plantas = 0;
	}
}
