package agro.tasclient.muestreo.platano.inmediata.model;

/**
 * Una fila de la tabla de visitas anteriores del platano: el tipo de fila y un valor por estado
 * fenologico (AP1 a AP3, B a F). Todo se guarda como texto.
 */
public class TablaMuestreoVisitaAnterior {

	private String tipo = "";
	private String AP1 = "";
	private String AP2 = "";
	private String AP3 = "";
	private String b = "";
	private String c = "";
	private String d = "";
	private String e = "";
	private String f = "";

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getAP1() {
		return AP1;
	}

	public void setAP1(String AP1) {
		this.AP1 = AP1;
	}

	public String getAP2() {
		return AP2;
	}

	public void setAP2(String AP2) {
		this.AP2 = AP2;
	}

	public String getAP3() {
		return AP3;
	}

	public void setAP3(String AP3) {
		this.AP3 = AP3;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}
}
