/*
 * Holds one perito's profile data as plain mutable properties with no checks of any kind; each
 * getter returns exactly what its setter last stored, and every field starts out null.
 */
package agro.tasclient.perfil.model;

import java.util.Date;

/**
 * Clase que contiene el objeto PERITO del perfil. tipo: "1" principal, "2" secundario; fBaja nula
 * mientras el perito esta activo.
 */
public class Perito {

	private String nif;
	private String nombreApellidos;
	private String codPerito;
	/**
	 * A boxed Integer kept apart from codPerito, so it can stay null while the code itself is set.
	 */
	private Integer dcPerito;
	/**
	 * Both byte arrays, firma and avatar, are stored and returned by reference, so changing an
	 * array taken from a getter changes this object's data too.
	 */
	private byte[] firma;
	private byte[] avatar;
	private String tipo;
	private Date fBaja;

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getNombreApellidos() {
		return nombreApellidos;
	}

	public void setNombreApellidos(String nombreApellidos) {
		this.nombreApellidos = nombreApellidos;
	}

	public String getCodPerito() {
		return codPerito;
	}

	public void setCodPerito(String codPerito) {
		this.codPerito = codPerito;
	}

	public Integer getDcPerito() {
		return dcPerito;
	}

	public void setDcPerito(Integer dcPerito) {
		this.dcPerito = dcPerito;
	}

	public byte[] getFirma() {
		return firma;
	}

	public void setFirma(byte[] firma) {
		this.firma = firma;
	}

	public byte[] getAvatar() {
		return avatar;
	}

	public void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Date getfBaja() {
		return fBaja;
	}

	public void setfBaja(Date fBaja) {
		this.fBaja = fBaja;
	}
}
