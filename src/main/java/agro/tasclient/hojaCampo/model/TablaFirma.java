/*
 * Holds one row of field-sheet data as a mutable bean made of two kinds of column. Most columns
 * are StringProperty objects, and a matching xxxProperty() accessor lets a JavaFX table cell or
 * binding observe and edit them. The others are riesgo, fechaOcurrencia, SupAfec, compen_deduc1,
 * valorTotalDan1 and valorTotalDan2, which are plain Strings with only a getter and setter and
 * fire no change events. Callers fill and read a row only through these accessors. The class does
 * no parsing, validation or calculation, so values that look numeric stay text, and no method has
 * to be called before another.
 */
package agro.tasclient.hojaCampo.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class TablaFirma {

    /**
     * The plain String columns start as empty strings, so their getters return "" rather than null
     * until a setter runs. Setters store whatever they receive, null included.
     */
    private String riesgo = new String();
    private String fechaOcurrencia = new String();
    /**
     * A SimpleStringProperty built with no argument starts with a null value. This getter and the
     * other property-backed getters therefore return null until set, unlike the plain String
     * columns, which start empty.
     */
    private StringProperty ProdAfec = new SimpleStringProperty();
    private String SupAfec =  new String();
    private StringProperty danio = new SimpleStringProperty();
    private StringProperty datosControl = new SimpleStringProperty();
    private StringProperty cantidad = new SimpleStringProperty();
    private StringProperty calidad = new SimpleStringProperty();
    private StringProperty kgCantidad = new SimpleStringProperty();
    private StringProperty kgCalidad = new SimpleStringProperty();
    private String compen_deduc1 = new String();
    /**
     * This field is declared as the concrete SimpleStringProperty, but compen_deduc2Property
     * returns it as a StringProperty, so callers only see the interface.
     */
    private SimpleStringProperty compen_deduc2 = new SimpleStringProperty();
    private StringProperty codEstTas = new SimpleStringProperty();
    private StringProperty LMP = new SimpleStringProperty();
    private String valorTotalDan1 =  new String();
    private String valorTotalDan2 =  new String();
    /**
     * These two options fields are the only ones whose getters return the property object instead
     * of its String value, and whose setters replace the object itself.
     */
    private StringProperty optionsCompenDeduc = new SimpleStringProperty();
    private StringProperty optionsValorTotalDan = new SimpleStringProperty();
    private StringProperty incremento = new SimpleStringProperty();
    private StringProperty coeficiente = new SimpleStringProperty();
    private StringProperty afeccionCantidad = new SimpleStringProperty();
    private StringProperty afeccionCalidad = new SimpleStringProperty();
    private StringProperty defoliacionCantidadCalidad = new SimpleStringProperty();
    private StringProperty plantaMadreCaida = new SimpleStringProperty();
    private StringProperty danioPlantasHijas = new SimpleStringProperty();
    

    public String getRiesgo() {
        return riesgo;
    }
    public void setRiesgo(String riesgo) {
        this.riesgo = riesgo;
    }
    public String getFechaOcurrencia() {
        return fechaOcurrencia;
    }
    public void setFechaOcurrencia(String fechaOcurrencia) {
        this.fechaOcurrencia = fechaOcurrencia;
    }
    public String getProdAfec() {
        return ProdAfec.get();
    }
    public void setProdAfec(String prodAfec) {
        this.ProdAfec.set(prodAfec);
    }
    /**
     * Returns the live property object, not a copy. Setting its value has the same effect as
     * setProdAfec, and a listener attached here sees changes made through either path.
     */
    public StringProperty ProdAfecProperty(){
        return this.ProdAfec;
    }
    public String getDatosControl() {
        return datosControl.get();
    }
    public void setDatosControl(String datosControl) {
        this.datosControl.set(datosControl);
    }
    public StringProperty datosControlProperty(){
        return this.datosControl;
    }
    public String getCantidad() {
        return cantidad.get();
    }
    public void setCantidad(String cantidad) {
        this.cantidad.set(cantidad);
    }
    public StringProperty cantidadProperty(){
        return this.cantidad;
    }
    public String getCalidad() {
        return calidad.get();
    }
    public void setCalidad(String calidad) {
        this.calidad.set(calidad);
    }
    public StringProperty calidadProperty(){
        return this.calidad;
    }
    public String getKgCantidad() {
        return kgCantidad.get();
    }
    public void setKgCantidad(String kgCantidad) {
        this.kgCantidad.set(kgCantidad);
    }
    public StringProperty kgCantidadProperty(){
        return this.kgCantidad;
    }
    public String getKgCalidad() {
        return kgCalidad.get();
    }
    public void setKgCalidad(String kgCalidad) {
        this.kgCalidad.set(kgCalidad);
    }
    public StringProperty kgCalidadProperty(){
        return this.kgCalidad;
    }
    public String getCodEstTas() {
        return codEstTas.get();
    }
    public void setCodEstTas(String codEstTas) {
        this.codEstTas.set(codEstTas);;
    }
    public StringProperty codEstTasProperty(){
        return this.codEstTas;
    }
    /**
     * Reads the current value of compen_deduc2. It is unrelated to compen_deduc1, which is a
     * separate plain String with no property behind it.
     */
    public String getCompen_deduc2() {
        return compen_deduc2.get();
    }
    public void setCompen_deduc2(String compen_deduc2) {
        this.compen_deduc2.set(compen_deduc2);
    }
    public StringProperty compen_deduc2Property(){
        return this.compen_deduc2;
    }
    public String getLMP() {
        return LMP.get();
    }
    public void setLMP(String LMP) {
        this.LMP.set(LMP);
    }
    public StringProperty LMPProperty(){
        return this.LMP;
    }
    /**
     * Returns the property itself, not its text. Call get() on the result to read the current
     * value.
     */
    public StringProperty getOptionsCompenDeduc() {
        return optionsCompenDeduc;
    }
    /**
     * Swaps in a different property object instead of setting a value. Any binding or listener
     * already attached to the previous object keeps watching that old object and misses later
     * changes made through this row.
     */
    public void setOptionsCompenDeduc(StringProperty optionsCompenDeduc) {
        this.optionsCompenDeduc = optionsCompenDeduc;
    }
    public StringProperty optionsCompenDeducProperty(){
        return this.optionsCompenDeduc;
    }
    /**
     * Returns the property object, like getOptionsCompenDeduc. optionsValorTotalDan() below
     * returns the same object.
     */
    public StringProperty getOptionsValorTotalDan() {
        return optionsValorTotalDan;
    }
    /**
     * Replaces the object returned by both getOptionsValorTotalDan and optionsValorTotalDan().
     * Anything bound to the earlier object stays attached to that one.
     */
    public void setOptionsValorTotalDan(StringProperty optionsValorTotalDan) {
        this.optionsValorTotalDan = optionsValorTotalDan;
    }
    public StringProperty optionsValorTotalDan() {
        return this.optionsValorTotalDan;
    }
    /**
     * SupAfec is a plain String, so unlike ProdAfec it has no property accessor, and changing it
     * notifies no observer.
     */
    public String getSupAfec() {
        return SupAfec;
    }
    public void setSupAfec(String SupAfec) {
        this.SupAfec = SupAfec;
    }
    public String getDanio() {
        return danio.get();
    }
    public void setDanio(String danio) {
        this.danio.set(danio);
    }
    public StringProperty danioProperty(){
        return this.danio;
    }
    public String getCompen_deduc1() {
        return compen_deduc1;
    }
    public void setCompen_deduc1(String compen_deduc1) {
        this.compen_deduc1 = compen_deduc1;
    }
    /**
     * valorTotalDan1 and valorTotalDan2 are independent plain Strings. Neither is computed from
     * the other or from any property column.
     */
    public String getValorTotalDan1() {
        return valorTotalDan1;
    }
    public void setValorTotalDan1(String valorTotalDan1) {
        this.valorTotalDan1 = valorTotalDan1;
    }
    public String getValorTotalDan2() {
        return valorTotalDan2;
    }
    public void setValorTotalDan2(String valorTotalDan2) {
        this.valorTotalDan2 = valorTotalDan2;
    }
    /**
     * This getter and the ones below return the property's current value, which is null until the
     * matching setter has run.
     */
    public String getIncremento() {
        return incremento.get();
    }

    public String getCoeficiente() {
        return coeficiente.get();
    }

    public String getAfeccionCantidad() {
        return this.afeccionCantidad.get();
    }

    public String getAfeccionCalidad() {
        return this.afeccionCalidad.get();
    }

    public String getDefoliacionCantidadCalidad() {
        return this.defoliacionCantidadCalidad.get();
    }

    public String getPlantaMadreCaida() {
        return this.plantaMadreCaida.get();
    }

    public String getDanioPlantasHijas() {
        return this.danioPlantasHijas.get();
    }

    /**
     * Setters from here on write into the existing property object rather than replacing it. A
     * binding obtained earlier through the matching xxxProperty() accessor therefore sees the new
     * value.
     */
    public void setIncremento(String incremento) {
        this.incremento.set(incremento);
    }

    public void setCoeficiente(String coeficiente) {
        this.coeficiente.set(coeficiente);
    }

    public void setAfeccionCantidad(String afeccionCantidad) {
        this.afeccionCantidad.set(afeccionCantidad);
    }

    public void setAfeccionCalidad(String afeccionCalidad) {
        this.afeccionCalidad.set(afeccionCalidad);
    }

    public void setDefoliacionCantidadCalidad(String defoliacionCantidadCalidad) {
        this.defoliacionCantidadCalidad.set(defoliacionCantidadCalidad);
    }

    public void setPlantaMadreCaida(String plantaMadreCaida) {
        this.plantaMadreCaida.set(plantaMadreCaida);
    }

    public void setDanioPlantasHijas(String danioPlantasHijas) {
        this.danioPlantasHijas.set(danioPlantasHijas);
    }

    /**
     * These accessors return the same objects that the getters and setters above read and write.
     */
    public StringProperty afeccionCantidadProperty(){
        return this.afeccionCantidad;
    }

    public StringProperty afeccionCalidadProperty(){
        return this.afeccionCalidad;
    }

    public StringProperty incrementoProperty(){
        return this.incremento;
    }

    public StringProperty coeficienteProperty(){
        return this.coeficiente;
    }

    public StringProperty defoliacionCantidadCalidadProperty(){
        return this.defoliacionCantidadCalidad;
    }

    public StringProperty plantaMadreCaidaProperty(){
        return this.plantaMadreCaida;
    }

    public StringProperty danioPlantasHijasProperty(){
        return this.danioPlantasHijas;
    }

    

}
