/*
 * Carries one detail entry of an import. ImportacionAppMapper.buscarDetalle and listadoDetalle
 * return it, and its fields overlap the values aniadirDetalle takes, from plan, referencia and
 * hojaCampo to dni, tipoCapital and both croquis byte arrays. An object is built either by the
 * no-argument constructor plus setters or by the sixteen-argument constructor. Nothing is
 * validated or converted on the way in, so each getter returns exactly what was stored.
 */
package agro.tasclient.importacionApp.model;

public class VerDetalle {

	private String estado;
	private String tipoDocumento;
	private String observaciones;
	private String numerodeDocumentoTasacion;
	/**
	 * Held as int here, while TablaVerDetalle keeps the same value as a String.
	 */
	private int numeroDeTasacioneConjunta;
	private String FechaEstado;
	private  String  nombreZip;	
	private int plan;
	private String referencia;
	private int hoja;
	private int parcela;	
	private int hojaCampo;
	/**
	 * The accessors for this field are getDNI and setDNI. setDNI assigns it without this, because
	 * its parameter is named dNI.
	 */
	private String DNI;
	private int tipoCapital;
	/**
	 * Both arrays are assigned and returned by reference, so changing an array after storing it
	 * also changes what the getter returns.
	 */
	private byte[] croquis1;
	private byte[] croquis2;
	
	/**
	 * Leaves the ints at 0 and the references null, so a partly filled object reports 0 for plan
	 * or hoja rather than failing.
	 */
	public VerDetalle() {
		
	}
	
	
	
	/**
	 * Takes sixteen arguments in field order. The zip name arrives as nombreZip1 and is stored in
	 * nombreZip, and super() only runs Object's constructor.
	 */
	public VerDetalle(String estado, String tipoDocumento, String observaciones, String numerodeDocumentoTasacion,
			int numeroDeTasacioneConjunta, String fechaEstado, String nombreZip1, int plan, String referencia,
			int hoja, int parcela, int hojaCampo,String dni,int tipoCapital,byte[]croquis1, byte[]croquis2) {
		super();
		this.estado = estado;
		this.tipoDocumento = tipoDocumento;
		this.observaciones = observaciones;
		this.numerodeDocumentoTasacion = numerodeDocumentoTasacion;
		this.numeroDeTasacioneConjunta = numeroDeTasacioneConjunta;
		this.FechaEstado = fechaEstado;
		this.nombreZip = nombreZip1;
		this.plan = plan;
		this.referencia = referencia;
		this.hoja = hoja;
		this.parcela = parcela;
		this.hojaCampo = hojaCampo;
		this.DNI=dni;
		this.tipoCapital=tipoCapital;
		this.croquis1=croquis1;
		this.croquis2=croquis2;
	}



	public String getEstado() {
		return estado;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public String getNumerodeDocumentoTasacion() {
		return numerodeDocumentoTasacion;
	}

	public int getNumeroDeTasacioneConjunta() {
		return numeroDeTasacioneConjunta;
	}

	public String getFechaEstado() {
		return FechaEstado;
	}
	public String getNombreZip() {
		return nombreZip;
	}

	public int getPlan() {
		return plan;
	}

	public String getReferencia() {
		return referencia;
	}

	public int getHoja() {
		return hoja;
	}

	public int getParcela() {
		return parcela;
	}

	public int getHojaCampo() {
		return hojaCampo;
	}

	
	public String getDNI() {
		return DNI;
	}

	public int getTipoCapital() {
		return tipoCapital;
	}

	public byte[] getCroquis1() {
		return croquis1;
	}



	public byte[] getCroquis2() {
		return croquis2;
	}



	public void setDNI(String dNI) {
		DNI = dNI;
	}

	public void setTipoCapital(int tipoCapital) {
		this.tipoCapital = tipoCapital;
	}

	

	public void setCroquis1(byte[] croquis1) {
		this.croquis1 = croquis1;
	}



	public void setCroquis2(byte[] croquis2) {
		this.croquis2 = croquis2;
	}

	public void setNombreZip(String nombreZip) {
		this.nombreZip = nombreZip;
	}

	public void setPlan(int plan) {
		this.plan = plan;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public void setHoja(int hoja) {
		this.hoja = hoja;
	}

	public void setParcela(int parcela) {
		this.parcela = parcela;
	}

	public void setHojaCampo(int hojaCampo) {
		this.hojaCampo = hojaCampo;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public void setNumerodeDocumentoTasacion(String numerodeDocumentoTasacion) {
		this.numerodeDocumentoTasacion = numerodeDocumentoTasacion;
	}

	public void setNumeroDeTasacioneConjunta(int numeroDeTasacioneConjunta) {
				this.numeroDeTasacioneConjunta = numeroDeTasacioneConjunta;
	}

	public void setFechaEstado(String fechaEstado) {
		this.FechaEstado = fechaEstado;
	}
	

	public void setEstado(String estado) {
		this.estado = estado;
	}
	
}
