/*
 * Holds one record as JavaFX observable properties with the same value set as TablaEntornos,
 * except that a NumeroTC string takes the place of estado. The constructor writes each field
 * through its setter, getters and is-methods return the property's current value, and setters
 * replace it. Only seleccionar, citar and opciones hand out their property objects, so they alone
 * can be bound or observed from outside. String values are available only as plain snapshots.
 */
package agro.tasclient.entorno.model;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Mutable record whose equals and hashCode come from Object, so rows with identical values are
 * still separate entries in a collection.
 */
public class TasacionConjunta {

    /**
     * Starts false and is always overwritten by the constructor; published through
     * seleccionarProperty() so outside code can bind to it or listen for edits.
     */
    private final SimpleBooleanProperty         seleccionar     = new SimpleBooleanProperty();
    /**
     * Field name starts with a capital, unlike its neighbours; java.beans.Introspector still
     * reports the getter pair as property numeroTC, because only names whose first two letters are
     * capitals keep their case.
     */
    private final SimpleStringProperty          NumeroTC         = new SimpleStringProperty("");
    /**
     * Declared third but filled from the thirty-eighth constructor argument, so field order here
     * says nothing about argument order.
     */
    private final SimpleStringProperty          plan          = new SimpleStringProperty("");
    private final SimpleStringProperty          referencia      = new SimpleStringProperty("");
    private final SimpleStringProperty          hoja            = new SimpleStringProperty("");
    private final SimpleStringProperty          parcela         = new SimpleStringProperty("");
    private final SimpleStringProperty          riesgo          = new SimpleStringProperty("");
    private final SimpleStringProperty          fOcur           = new SimpleStringProperty("");
    private final SimpleStringProperty          cultivo         = new SimpleStringProperty("");
    private final SimpleStringProperty          SIGPAC          = new SimpleStringProperty("");
    private final SimpleStringProperty          sup             = new SimpleStringProperty("");
    private final SimpleStringProperty          prod            = new SimpleStringProperty("");
    private final SimpleStringProperty          telef           = new SimpleStringProperty("");
    private final SimpleStringProperty          cita            = new SimpleStringProperty("");
    private final SimpleStringProperty          hora            = new SimpleStringProperty("");
    private final SimpleBooleanProperty         citar           = new SimpleBooleanProperty();
    private final SimpleStringProperty          tasacion        = new SimpleStringProperty("");
    private final SimpleStringProperty          linea           = new SimpleStringProperty("");
    private final SimpleStringProperty          provincia       = new SimpleStringProperty("");
    private final SimpleStringProperty          destino         = new SimpleStringProperty("");
    private final SimpleStringProperty          comarca         = new SimpleStringProperty("");
    private final SimpleStringProperty          colectivo       = new SimpleStringProperty("");
    private final SimpleStringProperty          tipoExplo       = new SimpleStringProperty("");
    /**
     * siniestro is declared after tipoExplo but is the twentieth constructor argument, set between
     * destino and comarca.
     */
    private final SimpleStringProperty          siniestro       = new SimpleStringProperty("");
    private final SimpleStringProperty          edad            = new SimpleStringProperty("");
    private final SimpleStringProperty          desSistProt     = new SimpleStringProperty("");
    private final SimpleStringProperty          variedad        = new SimpleStringProperty("");
    private final SimpleStringProperty          numeroUnid      = new SimpleStringProperty("");
    private final SimpleStringProperty          tipoCapital      = new SimpleStringProperty("");
    private final SimpleStringProperty          modulo         = new SimpleStringProperty("");
    private final SimpleStringProperty          numeroEncargo  = new SimpleStringProperty("");
    private final SimpleStringProperty          nombreColec    = new SimpleStringProperty("");
    private final SimpleStringProperty          UTT             = new SimpleStringProperty("");
    private final SimpleStringProperty          fechaPago      = new SimpleStringProperty("");
    private final SimpleStringProperty          colecRiesgo    = new SimpleStringProperty("");
    private final SimpleStringProperty          frutosCaidos  = new SimpleStringProperty("");

    /**
     * nombreParcela and desTipoCapital take arguments 36 and 37, just ahead of plan.
     */
    private final SimpleStringProperty          nombreParcela    = new SimpleStringProperty("");
    private final SimpleStringProperty          desTipoCapital      = new SimpleStringProperty("");

    private final SimpleStringProperty          nombreMediador    = new SimpleStringProperty("");

    // columna de opciones
    private final SimpleBooleanProperty         opciones        = new SimpleBooleanProperty();

    /**
     * Takes 40 positional arguments in the same type order as the TablaEntornos constructor, so
     * one argument list compiles against either class; slot two lands in NumeroTC here and in
     * estado there, while every other slot maps to the same-named field. Since 37 arguments are
     * Strings, a swapped pair compiles silently, and nothing is validated or defaulted.
     */
    public TasacionConjunta(boolean seleccionar, String NumeroTC, String referencia, String hoja, String parcela,
            String riesgo, String fOcur, String cultivo, String sigpac, String sup, String prod, String telef,
            String cita, String hora, boolean citar, String tasacion, String linea, String provincia, String destino,
            String siniestro, String comarca, String colectivo, String tipoExplo, String edad, String desSistProt,
            String variedad, String numeroUnid, String tipoCapital, String modulo, String numeroEncargo,
            String nombreColec, String utt, String fechaPago, String colecRiesgo, String frutosCaidos,
            String nombreParcela, String desTipoCapital, String plan, String nombreMediador, boolean opciones) {
        // Setters are the only write path, and no setter reads another field, so the order of
        // these calls has no effect on the result.
        setSeleccionar(seleccionar);
        // The upper-case parameter NumeroTC shadows the field, yet the unqualified call still
        // resolves to the setter method; inside setNumeroTC the this qualifier is what separates
        // field from parameter.
        setNumeroTC(NumeroTC);
        setReferencia(referencia);
        setHoja(hoja);
        setParcela(parcela);
        setRiesgo(riesgo);
        setFOcur(fOcur);
        setCultivo(cultivo);
        setSIGPAC(sigpac);
        setSup(sup);
        setProd(prod);
        setTelef(telef);
        setCita(cita);
        setHora(hora);
        setCitar(citar);
        setTasacion(tasacion);
        setLinea(linea);
        setProvincia(provincia);
        setDestino(destino);
        setSiniestro(siniestro);
        setComarca(comarca);
        setColectivo(colectivo);
        setTipoExplo(tipoExplo);
        setEdad(edad);
        setDesSistProt(desSistProt);
        setVariedad(variedad);
        setNumeroUnid(numeroUnid);
        setTipoCapital(tipoCapital);
        setModulo(modulo);
        setNumeroEncargo(numeroEncargo);
        setNombreColec(nombreColec);
        setUTT(utt);
        setFechaPago(fechaPago);
        setColecRiesgo(colecRiesgo);
        setFrutosCaidos(frutosCaidos);
        setNombreParcela(nombreParcela);
        setDesTipoCapital(desTipoCapital);
        setPlan(plan);
        setNombreMediador(nombreMediador);
        setOpciones(opciones);
    }

    /**
     * Returns a snapshot; there is no NumeroTCProperty accessor, so no listener can follow changes
     * made through setNumeroTC.
     */
    public String getNumeroTC() {
        return NumeroTC.get();
    }
    /**
     * Without the this qualifier, NumeroTC.set would resolve to the String parameter and fail to
     * compile.
     */
    public void setNumeroTC(String NumeroTC) {
        this.NumeroTC.set(NumeroTC);
    }


    /**
     * Returns the live property, not a copy; being final, it guarantees that isSeleccionar,
     * setSeleccionar and any binding all act on this one object.
     */
    public final SimpleBooleanProperty seleccionarProperty() {
        return this.seleccionar;
    }
    

    public final boolean isSeleccionar() {
        return this.seleccionarProperty().get();
    }
    

    /**
     * Change listeners fire only when the value actually differs, and the call throws a
     * RuntimeException if the property is currently bound.
     */
    public final void setSeleccionar(final boolean seleccionar) {
        this.seleccionarProperty().set(seleccionar);
    }
    

    /**
     * Same contract as seleccionarProperty, for the opciones flag.
     */
    public final SimpleBooleanProperty opcionesProperty() {
        return this.opciones;
    }
    

    public final boolean isOpciones() {
        return this.opcionesProperty().get();
    }
    

    public final void setOpciones(final boolean opciones) {
        this.opcionesProperty().set(opciones);
    }


    public final SimpleBooleanProperty citarProperty() {
        return this.citar;
    }
    

    public final boolean isCitar() {
        return this.citarProperty().get();
    }
    

    /**
     * Routes through citarProperty, so a bound citar property makes this setter throw just as
     * setSeleccionar does.
     */
    public final void setCitar(final boolean citar) {
        this.citarProperty().set(citar);
    }
    

    public String getReferencia() {
        return referencia.get();
    }

    /**
     * Accepts null as is; the empty-string initial value never survives construction, so null here
     * is what getReferencia returns.
     */
    public void setReferencia(String referencia) {
        this.referencia.set(referencia);
    }

    public String getHoja() {
        return hoja.get();
    }

    public void setHoja(String hoja) {
        this.hoja.set(hoja);
    }

    public String getParcela() {
        return parcela.get();
    }

    public void setParcela(String parcela) {
        this.parcela.set(parcela);
    }

    public String getRiesgo() {
        return riesgo.get();
    }

    public void setRiesgo(String riesgo) {
        this.riesgo.set(riesgo);
    }

    public String getFOcur() {
        return fOcur.get();
    }

    public void setFOcur(String fOcur) {
        this.fOcur.set(fOcur);
    }

    public String getCultivo() {
        return cultivo.get();
    }

    public void setCultivo(String cultivo) {
        this.cultivo.set(cultivo);
    }

    public String getSIGPAC() {
        return SIGPAC.get();
    }

    public void setSIGPAC(String SIGPAC) {
        this.SIGPAC.set(SIGPAC);
    }

    public String getSup() {
        return sup.get();
    }

    /**
     * sup and prod are held as text, so comparing them orders characters: "100" sorts before "20".
     * Callers must parse them for arithmetic.
     */
    public void setSup(String sup) {
        this.sup.set(sup);
    }

    public String getProd() {
        return prod.get();
    }

    public void setProd(String prod) {
        this.prod.set(prod);
    }

    public String getTelef() {
        return telef.get();
    }

    public void setTelef(String telef) {
        this.telef.set(telef);
    }

    public String getCita() {
        return cita.get();
    }

    public void setCita(String cita) {
        this.cita.set(cita);
    }

    /**
     * cita and hora are separate unchecked strings with no link between them in this class.
     */
    public String getHora() {
        return hora.get();
    }

    public void setHora(String hora) {
        this.hora.set(hora);
    }

    public String getTasacion() {
        return tasacion.get();
    }

    public void setTasacion(String tasacion) {
        this.tasacion.set(tasacion);
    }

    public String getLinea() {
        return linea.get();
    }

    public void setLinea(String linea) {
        this.linea.set(linea);
    }

    public String getProvincia() {
        return provincia.get();
    }

    public void setProvincia(String provincia) {
        this.provincia.set(provincia);
    }

    public String getDestino() {
        return destino.get();
    }

    public void setDestino(String destino) {
        this.destino.set(destino);
    }

    public String getSiniestro() {
        return siniestro.get();
    }

    public void setSiniestro(String siniestro) {
        this.siniestro.set(siniestro);
    }

    public String getComarca() {
        return comarca.get();
    }

    public void setComarca(String comarca) {
        this.comarca.set(comarca);
    }

    public String getColectivo() {
        return colectivo.get();
    }

    public void setColectivo(String colectivo) {
        this.colectivo.set(colectivo);
    }

    public String getTipoExplo() {
        return tipoExplo.get();
    }

    public void setTipoExplo(String tipoExplo) {
        this.tipoExplo.set(tipoExplo);
    }

    public String getEdad() {
        return edad.get();
    }

    public void setEdad(String edad) {
        this.edad.set(edad);
    }

    public String getDesSistProt() {
        return desSistProt.get();
    }

    public void setDesSistProt(String desSistProt) {
        this.desSistProt.set(desSistProt);
    }

    public String getVariedad() {
        return variedad.get();
    }

    public void setVariedad(String variedad) {
        this.variedad.set(variedad);
    }

    public String getNumeroUnid() {
        return numeroUnid.get();
    }

    public void setNumeroUnid(String numeroUnid) {
        this.numeroUnid.set(numeroUnid);
    }

    public String getTipoCapital() {
        return tipoCapital.get();
    }

    public void setTipoCapital(String tipoCapital) {
        this.tipoCapital.set(tipoCapital);
    }

    public String getModulo() {
        return modulo.get();
    }

    public void setModulo(String modulo) {
        this.modulo.set(modulo);
    }

    public String getNumeroEncargo() {
        return numeroEncargo.get();
    }

    public void setNumeroEncargo(String numeroEncargo) {
        this.numeroEncargo.set(numeroEncargo);
    }

    public String getNombreColec() {
        return nombreColec.get();
    }

    public void setNombreColec(String nombreColec) {
        this.nombreColec.set(nombreColec);
    }

    public String getUTT() {
        return UTT.get();
    }

    /**
     * java.beans.Introspector reports this pair as property UTT, keeping the capitals, unlike
     * getNumeroTC, which it lowers to numeroTC.
     */
    public void setUTT(String UTT) {
        this.UTT.set(UTT);
    }

    public String getFechaPago() {
        return fechaPago.get();
    }

    /**
     * Stored as unparsed text, so any ordering by it compares characters.
     */
    public void setFechaPago(String fechaPago) {
        this.fechaPago.set(fechaPago);
    }

    public String getColecRiesgo() {
        return colecRiesgo.get();
    }

    public void setColecRiesgo(String colecRiesgo) {
        this.colecRiesgo.set(colecRiesgo);
    }

    public String getFrutosCaidos() {
        return frutosCaidos.get();
    }

    public void setFrutosCaidos(String frutosCaidos) {
        this.frutosCaidos.set(frutosCaidos);
    }

    public String getNombreParcela() {
        return nombreParcela.get();
    }

    public void setNombreParcela(String nombreParcela) {
        this.nombreParcela.set(nombreParcela);
    }

    public String getDesTipoCapital() {
        return desTipoCapital.get();
    }

    public void setDesTipoCapital(String desTipoCapital) {
        this.desTipoCapital.set(desTipoCapital);
    }

    public String getPlan() {
        return plan.get();
    }

    public void setPlan(String plan) {
        this.plan.set(plan);
    }

    public String getNombreMediador() {
        return nombreMediador.get();
    }

    /**
     * Like every string setter, the update reaches no outside listener, because the property
     * object is never exposed; anything displaying the value must call getNombreMediador again.
     */
    public void setNombreMediador(String nombreMediador) {
        this.nombreMediador.set(nombreMediador);
    }
    
}
