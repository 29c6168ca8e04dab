/*
 * Holds one claimed-parcel row in Integer and String properties that are read and written only
 * through plain getters and setters. A row is built in one of two ways. One constructor takes
 * every column as an argument. The other copies a ParcelaSI record, passing each value through a
 * Utils null-check helper and rendering the collection date as text. No property accessor is
 * exposed, so outside code cannot observe changes. Integer columns are backed by
 * SimpleIntegerProperty, so they hold primitive ints that default to 0.
 */
package agro.tasclient.hojaCampo.model;

import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.infoadicional.siniestrossi.ParcelaSI;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class TablaInfAdicSiniestros {

    /**
     * SimpleIntegerProperty stores a primitive int that starts at 0. An Integer getter therefore
     * never returns null, and a column that is never set reads as 0.
     */
    private final SimpleIntegerProperty parcelaHoja = new SimpleIntegerProperty();
    private final SimpleIntegerProperty  parcela = new SimpleIntegerProperty();
    private final SimpleIntegerProperty tipoCapital = new SimpleIntegerProperty();
    private final SimpleIntegerProperty provinciaSigpac = new SimpleIntegerProperty();
    private final SimpleIntegerProperty terminoSigpac = new SimpleIntegerProperty();
    private final SimpleIntegerProperty agregadoSigpac = new SimpleIntegerProperty();
    private final SimpleIntegerProperty zonaSigpac = new SimpleIntegerProperty();
    private final SimpleIntegerProperty poligonoSigpac = new SimpleIntegerProperty();
    private final SimpleIntegerProperty parcelaSigpac = new SimpleIntegerProperty();
    private final SimpleIntegerProperty recintoSigpac = new SimpleIntegerProperty();
    /**
     * parcelaNombre and parcelaSubtermino start as empty strings. parcelaSuperficie, frutosCaidos
     * and fechaRecoleccion are built without an argument, so they start with a null value.
     */
    private final SimpleStringProperty parcelaNombre = new SimpleStringProperty("");
    private final SimpleStringProperty parcelaSuperficie = new SimpleStringProperty();
    private final SimpleIntegerProperty parcelaProvin = new SimpleIntegerProperty();
    private final SimpleIntegerProperty parcelaComarca = new SimpleIntegerProperty();
    private final SimpleIntegerProperty parcelaTermino = new SimpleIntegerProperty();
    private final SimpleStringProperty parcelaSubtermino = new SimpleStringProperty("");
    private final SimpleIntegerProperty parcelaCultivo = new SimpleIntegerProperty();
    private final SimpleIntegerProperty parcelaVariedad = new SimpleIntegerProperty();
    private final SimpleStringProperty frutosCaidos = new SimpleStringProperty();
    private final SimpleStringProperty fechaRecoleccion = new SimpleStringProperty();


    /**
     * Each Integer argument is unboxed by its setter, so passing null for any of them throws
     * NullPointerException. String arguments may be null and are stored as given.
     */
    public TablaInfAdicSiniestros(Integer parcelaHoja, Integer parcela, Integer tipoCapital, Integer provinciaSigpac,
            Integer terminoSigpac, Integer agregadoSigpac, Integer zonaSigpac, Integer poligonoSigpac,
            Integer parcelaSigpac, Integer recintoSigpac, String parcelaNombre, Double parcelaSuperficie,
            Integer parcelaProvin, Integer parcelaComarca, Integer parcelaTermino, String parcelaSubtermino,
            Integer parcelaCultivo, Integer parcelaVariedad, String frutosCaidos, String fechaRecoleccion) {


        setParcelaHoja(parcelaHoja);
        setParcela( parcela);
        setTipoCapital( tipoCapital);
        setProvinciaSigpac( provinciaSigpac);
        setTerminoSigpac( terminoSigpac);
        setAgregadoSigpac( agregadoSigpac);
        setZonaSigpac( zonaSigpac);
        setPoligonoSigpac( poligonoSigpac);
        setParcelaSigpac( parcelaSigpac);
        setRecintoSigpac( recintoSigpac);
        setParcelaNombre( parcelaNombre);
        // parcelaSuperficie must be non-null because toString is called on it. The text follows
        // Double.toString: 12.5 becomes "12.5", 3.0 becomes "3.0" rather than "3", and 1.0E7 keeps
        // its exponent form.
        setParcelaSuperficie( parcelaSuperficie.toString());
        setParcelaProvin( parcelaProvin);
        setParcelaComarca( parcelaComarca);
        setParcelaTermino( parcelaTermino);
        setParcelaSubtermino( parcelaSubtermino);
        setParcelaCultivo( parcelaCultivo);
        setParcelaVariedad( parcelaVariedad);
        setFrutosCaidos( frutosCaidos);
        setFechaRecoleccion( fechaRecoleccion);
        
    }

    /**
     * infoSi must be non-null because its getters are called directly. Each value passes through a
     * Utils null-check helper before it reaches the setter, and the setter then unboxes Integer
     * results into int properties.
     */
    public TablaInfAdicSiniestros(ParcelaSI infoSi) {
        setParcelaHoja( Utils.integerNullCheck(   infoSi.getParcelaHoja()));
        setParcela( Utils.integerNullCheck(   infoSi.getParcela()));
        setTipoCapital( Utils.integerNullCheck(   infoSi.getTipoCapital()));
        // The seven Sigpac columns are copied only when the reference object exists. When it is
        // null they keep their default of 0, which a reader cannot tell apart from a stored 0.
        if(infoSi.getReferenciaSigpac()!= null){
            // getReferenciaSigpac() is called once per column here, and each value is checked
            // separately by integerNullCheck before it is stored.
            setProvinciaSigpac( Utils.integerNullCheck(  infoSi.getReferenciaSigpac().getProvincia()));
            setTerminoSigpac( Utils.integerNullCheck(  infoSi.getReferenciaSigpac().getTermino()));
            setAgregadoSigpac( Utils.integerNullCheck(  infoSi.getReferenciaSigpac().getAgregado()));
            setZonaSigpac( Utils.integerNullCheck(  infoSi.getReferenciaSigpac().getZona()));
            setPoligonoSigpac( Utils.integerNullCheck(  infoSi.getReferenciaSigpac().getPoligono()));
            setParcelaSigpac( Utils.integerNullCheck(  infoSi.getReferenciaSigpac().getParcela()));
            setRecintoSigpac( Utils.integerNullCheck(  infoSi.getReferenciaSigpac().getRecinto()));
        }
        setParcelaNombre( Utils.stringNullCheck(  infoSi.getParcelaNombre()));
        // Uses Utils.nullCheck instead of the string or integer variant. Its result goes straight
        // into the text column, so here the surface is not built through Double.toString.
        setParcelaSuperficie( Utils.nullCheck(infoSi.getParcelaSuperficie()));
        setParcelaProvin( Utils.integerNullCheck(  infoSi.getParcelaProvin()));
        setParcelaComarca( Utils.integerNullCheck(  infoSi.getParcelaComarca()));
        setParcelaTermino( Utils.integerNullCheck(  infoSi.getParcelaTermino()));
        setParcelaSubtermino( Utils.stringNullCheck(  infoSi.getParcelaSubtermino()));
        setParcelaCultivo( Utils.integerNullCheck(  infoSi.getParcelaCultivo()));
        setParcelaVariedad( Utils.integerNullCheck(  infoSi.getParcelaVariedad()));
        setFrutosCaidos( Utils.stringNullCheck(  infoSi.getFrutosCaidos()));
        // The date is rendered with the pattern dd-MM-yyyy, meaning two-digit day, two-digit month
        // and four-digit year joined by hyphens. The row keeps this string, not a date object.
        setFechaRecoleccion( FechaUtils.DateToString(  infoSi.getFechaRecoleccion(),"dd-MM-yyyy"));
    }


    /**
     * Returns the stored int boxed as an Integer, which is never null.
     */
    public Integer getParcelaHoja() {
        return parcelaHoja.get();
    }

    /**
     * Unboxes the argument into the int property, so null throws NullPointerException. The same
     * holds for every Integer setter below.
     */
    public void setParcelaHoja(Integer parcelaHoja) {
        this.parcelaHoja.set(parcelaHoja);
    }

    public Integer getParcela() {
        return parcela.get();
    }

    public void setParcela(Integer parcela) {
        this.parcela.set(parcela);
    }

    public Integer getTipoCapital() {
        return tipoCapital.get();
    }

    public void setTipoCapital(Integer tipoCapital) {
        this.tipoCapital.set(tipoCapital);
    }

    public Integer getProvinciaSigpac() {
        return provinciaSigpac.get();
    }

    public void setProvinciaSigpac(Integer provinciaSigpac) {
        this.provinciaSigpac.set(provinciaSigpac);
    }

    public Integer getTerminoSigpac() {
        return terminoSigpac.get();
    }

    public void setTerminoSigpac(Integer terminoSigpac) {
        this.terminoSigpac.set(terminoSigpac);
    }

    public Integer getAgregadoSigpac() {
        return agregadoSigpac.get();
    }

    public void setAgregadoSigpac(Integer agregadoSigpac) {
        this.agregadoSigpac.set(agregadoSigpac);
    }

    public Integer getZonaSigpac() {
        return zonaSigpac.get();
    }

    public void setZonaSigpac(Integer zonaSigpac) {
        this.zonaSigpac.set(zonaSigpac);
    }

    public Integer getPoligonoSigpac() {
        return poligonoSigpac.get();
    }

    public void setPoligonoSigpac(Integer poligonoSigpac) {
        this.poligonoSigpac.set(poligonoSigpac);
    }

    public Integer getParcelaSigpac() {
        return parcelaSigpac.get();
    }

    public void setParcelaSigpac(Integer parcelaSigpac) {
        this.parcelaSigpac.set(parcelaSigpac);
    }

    public Integer getRecintoSigpac() {
        return recintoSigpac.get();
    }

    public void setRecintoSigpac(Integer recintoSigpac) {
        this.recintoSigpac.set(recintoSigpac);
    }

    /**
     * Returns "" if no name was ever set, or null if null was explicitly stored.
     */
    public String getParcelaNombre() {
        return parcelaNombre.get();
    }

    public void setParcelaNombre(String parcelaNombre) {
        this.parcelaNombre.set(parcelaNombre);
    }

    /**
     * Returns the text stored by a constructor or by the setter, without parsing it as a number.
     */
    public String getParcelaSuperficie() {
        return parcelaSuperficie.get();
    }

    /**
     * Accepts any text, including null or non-numeric strings. Nothing checks that the value still
     * parses as a number.
     */
    public void setParcelaSuperficie(String parcelaSuperficie) {
        this.parcelaSuperficie.set(parcelaSuperficie);
    }

    public Integer getParcelaProvin() {
        return parcelaProvin.get();
    }

    public void setParcelaProvin(Integer parcelaProvin) {
        this.parcelaProvin.set(parcelaProvin);
    }

    public Integer getParcelaComarca() {
        return parcelaComarca.get();
    }

    public void setParcelaComarca(Integer parcelaComarca) {
        this.parcelaComarca.set(parcelaComarca);
    }

    public Integer getParcelaTermino() {
        return parcelaTermino.get();
    }

    public void setParcelaTermino(Integer parcelaTermino) {
        this.parcelaTermino.set(parcelaTermino);
    }

    /**
     * parcelaSubtermino is text while parcelaTermino is an int, so the two are stored and compared
     * differently.
     */
    public String getParcelaSubtermino() {
        return parcelaSubtermino.get();
    }

    public void setParcelaSubtermino(String parcelaSubtermino) {
        this.parcelaSubtermino.set(parcelaSubtermino);
    }

    public Integer getParcelaCultivo() {
        return parcelaCultivo.get();
    }

    public void setParcelaCultivo(Integer parcelaCultivo) {
        this.parcelaCultivo.set(parcelaCultivo);
    }

    public Integer getParcelaVariedad() {
        return parcelaVariedad.get();
    }

    public void setParcelaVariedad(Integer parcelaVariedad) {
        this.parcelaVariedad.set(parcelaVariedad);
    }

    /**
     * Returns null on a row built without a value for it, because this property has no initial
     * text.
     */
    public String getFrutosCaidos() {
        return frutosCaidos.get();
    }

    public void setFrutosCaidos(String frutosCaidos) {
        this.frutosCaidos.set(frutosCaidos);
    }

    /**
     * Returns the hyphen-separated date text set at construction, or whatever string the setter
     * last stored.
     */
    public String getFechaRecoleccion() {
        return fechaRecoleccion.get();
    }

    public void setFechaRecoleccion(String fechaRecoleccion) {
        this.fechaRecoleccion.set(fechaRecoleccion);
    }


}
