/*
 * Holds one parcel row of a summary as JavaFX properties, one per column value, plus a selection
 * flag. Every string property starts as an empty string and the flag starts false, so a getter
 * returns "" for any value never set. The constructor fills twelve of them and leaves subterm,
 * zona, anio and numero for their setters. Only the selection flag hands out its property object;
 * the other values are read and written as plain strings.
 */
package agro.tasclient.inspeccionSTC.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Creación de una nueva parcela de InspeccionSTC
 *
 */
public class InspeccionSTC_Resumen {

    /**
     * Selection flag, and the only field whose property is handed out, through
     * seleccionarProperty.
     */
    private final SimpleBooleanProperty seleccionar = new SimpleBooleanProperty();
    /**
     * Starting each property at "" rather than null means getters return an empty string for
     * columns whose setter is never called, such as subterm on a freshly built row.
     */
    private final SimpleStringProperty hoja = new SimpleStringProperty("");
    private final SimpleStringProperty parcela = new SimpleStringProperty("");
    private final SimpleStringProperty tc = new SimpleStringProperty("");
    private final SimpleStringProperty cultivo = new SimpleStringProperty("");
    private final SimpleStringProperty varied = new SimpleStringProperty("");
    private final SimpleStringProperty descripVaried = new SimpleStringProperty("");
    private final SimpleStringProperty fRecolec = new SimpleStringProperty("");
    private final SimpleStringProperty prov = new SimpleStringProperty("");
    private final SimpleStringProperty comarca = new SimpleStringProperty("");
    private final SimpleStringProperty term = new SimpleStringProperty("");
    private final SimpleStringProperty subterm = new SimpleStringProperty("");
    private final SimpleStringProperty zona = new SimpleStringProperty("");
    private final SimpleStringProperty anio = new SimpleStringProperty("");
    private final SimpleStringProperty numero = new SimpleStringProperty("");
    private final SimpleStringProperty estadoTasacion = new SimpleStringProperty("");


    /**
     * Takes the values in field order, skipping subterm, zona, anio and numero, and passes each
     * through its setter, so a null argument is stored as null and replaces the empty default.
     */
    public InspeccionSTC_Resumen(
            boolean seleccionar,
            String hoja,
            String parcela,
            String tc,
            String cultivo,
            String varied,
            String descripVaried,
            String fRecolec,
            String prov,
            String comarca,
            String term,
            String estadoTasacion
    ) {
        setSeleccionar(seleccionar);
        setHoja(hoja);
        setParcela(parcela);
        setTc(tc);
        setCultivo(cultivo);
        setVaried(varied);
        setCultivo(cultivo);
        setDescripVaried(descripVaried);
        setFRecolec(fRecolec);
        setProv(prov);
        setComarca(comarca);
        setTerm(term);
        setEstadoTasacion(estadoTasacion);


    }

    /**
     * Returns the same property instance on every call, so a control bound to it and isSeleccionar
     * or setSeleccionar all read and change one value.
     */
    public final SimpleBooleanProperty seleccionarProperty() {
        return this.seleccionar;
    }

    public final boolean isSeleccionar() {
        return this.seleccionarProperty().get();
    }

    public final void setSeleccionar(final boolean seleccionar) {
        this.seleccionarProperty().set(seleccionar);
    }

    public String getHoja() {
        return hoja.get();
    }

    public void setHoja(String pHoja) {
        this.hoja.set(pHoja);
    }

    public String getParcela() {
        return parcela.get();
    }

    public void setParcela(String pParcela) {
        this.parcela.set(pParcela);
    }

    public String getTc() {
        return tc.get();
    }

    public void setTc(String pTc) {
        this.tc.set(pTc);
    }

    public String getVaried() {
        return varied.get();
    }

    public void setVaried(String pVaried) {
        this.varied.set(pVaried);
    }

    public String getCultivo() {
        return cultivo.get();
    }

    public void setCultivo(String pCultivo) {
        this.cultivo.set(pCultivo);
    }

    public String getDescripVaried() {
        return descripVaried.get();
    }

    public void setDescripVaried(String pDescripVaried) {
        this.descripVaried.set(pDescripVaried);
    }

    /**
     * The fRecolec value is kept as text, so no date parsing happens here and callers get back
     * exactly the string they stored.
     */
    public String getFRecolec() {
        return fRecolec.get();
    }

    public void setFRecolec(String pFRecolec) {
        this.fRecolec.set(pFRecolec);
    }

    public String getProv() {
        return prov.get();
    }

    public void setProv(String pProv) {
        this.prov.set(pProv);
    }

    public String getComarca() {
        return comarca.get();
    }

    public void setComarca(String pComarca) {
        this.comarca.set(pComarca);
    }

    public String getTerm() {
        return term.get();
    }

    public void setTerm(String pTerm) {
        this.term.set(pTerm);
    }

    /**
     * Returns "" until setSubterm is called, because the constructor does not set this value; the
     * same holds for zona, anio and numero below.
     */
    public String getSubterm() {
        return subterm.get();
    }

    public void setSubterm(String pSubTerm) {
        this.subterm.set(pSubTerm);
    }

    public String getZona() {
        return zona.get();
    }

    public void setZona(String pZona) {
        this.zona.set(pZona);
    }

    public String getAnio() {
        return anio.get();
    }

    public void setAnio(String pAnio) {
        this.anio.set(pAnio);
    }

    public String getNumero() {
        return numero.get();
    }

    public void setNumero(String pNumero) {
        this.numero.set(pNumero);
    }
    
    /**
     * Holds the state exactly as given to the constructor or setter, with no check on its content.
     */
    public String getEstadoTasacion() {
        return estadoTasacion.get();
    }

    public void setEstadoTasacion(String pEstadoTasacion) {
        this.estadoTasacion.set(pEstadoTasacion);
    }


}
