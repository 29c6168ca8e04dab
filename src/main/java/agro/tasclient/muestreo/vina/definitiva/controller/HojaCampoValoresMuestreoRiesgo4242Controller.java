/*
 * Renders the samples of one Estrato4242 as rows of Label cells inside vBoxValoresMuestreo: a
 * header row, one row per Muestra, and a closing row of estrato averages. setEstrato copies the
 * samples and calls generarTabla, which rebuilds every row from scratch, so setControladorOrigen
 * and FXML injection must happen first. While the sample rows are built, each sample's lost-bunch
 * entries are aligned with the first four risks from ValidacionesUtils.getRiesgoTasar(), and this
 * changes the Muestra objects themselves. Double-clicking a sample value cell highlights it and
 * sends its row number to controladorOrigen, which also toggles its manual-edit buttons.
 */
package agro.tasclient.muestreo.vina.definitiva.controller;

import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Estrato4242;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.Muestra;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.definitivaunica.RacimosPerdidosRiesgoTotal;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import org.apache.log4j.Logger;

public class HojaCampoValoresMuestreoRiesgo4242Controller implements Initializable {

	/* Atributos */
	private static final Logger LOGGER = Logger.getLogger(HojaCampoValoresMuestreoRiesgo4242Controller.class);
	
    @FXML private AnchorPane anchorPaneRaiz;
    @FXML private AnchorPane anchorPaneValoresMuestreo;
    @FXML private VBox vBoxValoresMuestreo;
    
    /**
     * Dialog controller that receives the selected row and the edit-button state; generarTabla and
     * every click handler call it, so it must be set before setEstrato.
     */
    private HojaCampoDialogMuestreo4242ValoresMuestreoController controladorOrigen;
    /**
     * The list object belongs to this controller and is refilled by setEstrato, but it holds the
     * same Muestra objects taken from the estrato, so changes made while building rows reach those
     * objects.
     */
    private List<Muestra> muestras = new ArrayList<>();
    private Estrato4242 estrato;
    /**
     * Style classes handed to every cell built here.
     */
    private String[] clasesEstilos = new String[]{"textoTam14","textoNegrita","textoColorGris"};
    /**
     * Refreshed on each generarTabla call; only its first four entries become columns.
     */
    private List<RiesgoTasar> listadoRiesgos = null;
    
    /* Getter & Setter */
    public void setControladorOrigen(HojaCampoDialogMuestreo4242ValoresMuestreoController controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}
	
	/**
	 * Replaces the current estrato and redraws at once; a null controladorOrigen makes
	 * generarTabla throw a NullPointerException.
	 */
	public void setEstrato(Estrato4242 estrato) {
		this.estrato = estrato;
		// Clearing before addAll keeps the samples of a previous estrato out of the new grid.
		this.muestras.clear();
		this.muestras.addAll(estrato.getMuestras().getMuestra());
		generarTabla();
	}

	/* Métodos */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }
    
    /**
     * FXML handler that only logs; selecting a sample is handled by the click handler added in
     * implementarEvento.
     */
    @FXML
    private void editarMuestra() {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "editarMuestra");
    }
	
    /**
     * Rebuilds the whole grid. The selection is reset first because the old cells, including any
     * red-bordered one, are discarded. If Utils.collectionNullCheck rejects the sample list, no
     * header, sample or average row is drawn and the grid stays empty.
     */
    public void generarTabla() {
		this.controladorOrigen.botonesEdicionManual(false);
		this.controladorOrigen.setMuestreoSeleccionado("");
		this.vBoxValoresMuestreo.getChildren().clear();
		this.listadoRiesgos = ValidacionesUtils.getRiesgoTasar();
		if(Utils.collectionNullCheck(this.muestras)){
			generarCabeceras();
			generarDatosMuestras();
			generarMedias();
		}
		// Runs after all rows exist, so every new cell gets its black border and centered, wrapped
		// text.
		reiniciarEstilos();
    }
    
    /**
     * Header row: a blank corner cell above the row numbers, four fixed value columns, and one
     * column per risk, capped at four because j <= 3 allows only indices 0 to 3.
     */
    private void generarCabeceras() {
    	HBox fila = new HBox();
    	fila.getStyleClass().add("fondoColorPrincipal");
		Label celda = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 80.0, 60.0, TextAlignment.CENTER);
		implementarEvento(celda);
		fila.getChildren().add(celda);
		Label celda1 = ComponentUtils.generarEtiqueta("cabecera-1", "Nº racimos de carga (kg)", clasesEstilos, 80.0, 100.0, null);
		implementarEvento(celda1);
		fila.getChildren().add(celda1);
		Label celda2 = ComponentUtils.generarEtiqueta("cabecera-2", "Producción de carga (kg)", clasesEstilos, 80.0, 100.0, null);
		implementarEvento(celda2);
		fila.getChildren().add(celda2);
		Label celda3 = ComponentUtils.generarEtiqueta("cabecera-3", "Producción fuera de carga (kg)", clasesEstilos, 80.0, 100.0, null);
		implementarEvento(celda3);
		fila.getChildren().add(celda3);
		Label celda4 = ComponentUtils.generarEtiqueta("cabecera-4", "Producción total (kg)", clasesEstilos, 80.0, 100.0, null);
		implementarEvento(celda4);
		fila.getChildren().add(celda4);
		
		if(Utils.collectionNullCheck(this.listadoRiesgos)){
			for(int j = 0; j < this.listadoRiesgos.size() && j <= 3; j++){
				RiesgoTasar riesgo = this.listadoRiesgos.get(j);
				// All risk headers share the id cabecera-5; ids are read only by the click
				// handler, which treats any id other than Muestreo as a deselect.
				Label celda5 = ComponentUtils.generarEtiqueta("cabecera-5", "Racimos perdidos " + riesgo.getCodigo(), clasesEstilos, 80.0, 80.0, null);
				implementarEvento(celda5);
				fila.getChildren().add(celda5);
			}
		}
		this.vBoxValoresMuestreo.getChildren().add(fila);
    }
    
    /**
     * One row per sample, numbered from 1. The number cell gets the id Label-n and every value
     * cell gets Muestreo-n; that n is what a double-click reports, so the third sample's cells are
     * Muestreo-3.
     */
    private void generarDatosMuestras() {
    	for(int i = 0; i < this.muestras.size(); i++){
    		int fila = i + 1;
	    	HBox filam = new HBox();
	    	filam.getStyleClass().add("fondoColorPrincipal");
	    	Label celdam = ComponentUtils.generarEtiqueta("Label-" + fila, String.valueOf(fila), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
			implementarEvento(celdam);
			filam.getChildren().add(celdam);
    		// Each value is rounded to two decimals before formatting; a null getter result would
    		// throw here.
    		Label celda = ComponentUtils.generarEtiqueta("Muestreo-" + fila, FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestras.get(i).getNumeroRacimosCarga().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
			implementarEvento(celda);
			filam.getChildren().add(celda);
			Label celda1 = ComponentUtils.generarEtiqueta("Muestreo-" + fila, FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestras.get(i).getProduccionDeCarga().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
			implementarEvento(celda1);
			filam.getChildren().add(celda1);
			Label celda2 = ComponentUtils.generarEtiqueta("Muestreo-" + fila, FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestras.get(i).getProduccionFueraDeCarga().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
			implementarEvento(celda2);
			filam.getChildren().add(celda2);
			Label celda3 = ComponentUtils.generarEtiqueta("Muestreo-" + fila, FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.muestras.get(i).getProduccionTotal().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
			implementarEvento(celda3);
			filam.getChildren().add(celda3);
			
			// Asegurarnos que están todos los riesgos existentes del total, en las perdidas
			if(Utils.collectionNullCheck(this.listadoRiesgos)){
				// Declared outside the loop because its final value, the smaller of the risk count
				// and 4, bounds the pruning pass below.
				int j;
				for(j = 0; j < this.listadoRiesgos.size() && j <= 3; j++){
					
					boolean existe = false;
					// For each shown risk that the sample lacks, a zero-valued entry labelled
					// code-description is appended. For example, shown risks A and B against
					// entries [B-x] add an entry for A, giving [B-x, A-...].
					if(Utils.collectionNullCheck(this.muestras.get(i).getRacimosPerdidosRiesgo())){
						for(int k = 0; k < this.muestras.get(i).getRacimosPerdidosRiesgo().size(); k++){
							// An entry matches if the text before its first "-" equals the
							// risk code.
							if(this.listadoRiesgos.get(j).getCodigo().trim().equals(this.muestras.get(i).getRacimosPerdidosRiesgo().get(k).getRiesgo().split("-")[0].trim())){
								existe = true;
							}
						}
						if(!existe){
							RacimosPerdidosRiesgo riesgo = new RacimosPerdidosRiesgo();
							riesgo.setRacimosPerdidos(new BigDecimal("0"));
							riesgo.setRiesgo(this.listadoRiesgos.get(j).getCodigo()+"-"+this.listadoRiesgos.get(j).getDescriptivo());
							this.muestras.get(i).getRacimosPerdidosRiesgo().add(riesgo);
						}
					}else{
						RacimosPerdidosRiesgo riesgo = new RacimosPerdidosRiesgo();
						riesgo.setRacimosPerdidos(new BigDecimal("0"));
						riesgo.setRiesgo(this.listadoRiesgos.get(j).getCodigo()+"-"+this.listadoRiesgos.get(j).getDescriptivo());
						this.muestras.get(i).getRacimosPerdidosRiesgo().add(riesgo);
					}
				}
				// Drops entries for risks outside the shown columns and cuts the list by position
				// to j entries, so there is never more than one cell per header column.
				for(int k = 0; k < this.muestras.get(i).getRacimosPerdidosRiesgo().size(); k++){
					// Worked case: with shown risks A and B (j = 2) and entries [B, X, A], X is
					// removed at k = 1, k steps back, A slides to k = 1 and stays, leaving [B, A].
					String codigoEntrada = this.muestras.get(i).getRacimosPerdidosRiesgo().get(k).getRiesgo().split("-")[0].trim();
					boolean vigente = false;
					for(int r = 0; r < j; r++){
						if(this.listadoRiesgos.get(r).getCodigo().trim().equals(codigoEntrada)){
							vigente = true;
						}
					}
					if(!vigente || k >= j){
						this.muestras.get(i).getRacimosPerdidosRiesgo().remove(k);
						// Tras borrar, el siguiente elemento ocupa la misma posición
						k--;
					}
				}
			}
			// One cell per remaining entry, placed in the entry list's order, so a sample row has
			// at most four risk cells.
			if(Utils.collectionNullCheck(this.muestras.get(i).getRacimosPerdidosRiesgo())){
				for(RacimosPerdidosRiesgo rpr : this.muestras.get(i).getRacimosPerdidosRiesgo()){
					Label celdac = ComponentUtils.generarEtiqueta("Muestreo-" + fila, FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(rpr.getRacimosPerdidos().doubleValue(),2),false), clasesEstilos, 40.0, 80.0, null);
					implementarEvento(celdac);
					filam.getChildren().add(celdac);
				}
			}
			
			this.vBoxValoresMuestreo.getChildren().add(filam);
    	}
    }
    
    /**
     * Closing row built from the averages stored in the estrato, not recomputed from the rows
     * above. Its risk cells come from getRacimosPerdidosRiesgoTotal and are not trimmed to four
     * like the sample rows.
     */
    private void generarMedias() {
    	HBox filam = new HBox();
    	filam.getStyleClass().add("fondoColorPrincipal");
    	// Cells in this row get Media- ids, so double-clicking them clears the selection.
    	Label celdam = ComponentUtils.generarEtiqueta("Media-0", "Media", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
		implementarEvento(celdam);
		filam.getChildren().add(celdam);
    	Label celda = ComponentUtils.generarEtiqueta("Media-1", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.estrato.getNumeroRacimosCargaMedia().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
		implementarEvento(celda);
		filam.getChildren().add(celda);
		Label celda1 = ComponentUtils.generarEtiqueta("Media-2", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.estrato.getProduccionDeCargaMedia().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
		implementarEvento(celda1);
		filam.getChildren().add(celda1);
		Label celda2 = ComponentUtils.generarEtiqueta("Media-3", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.estrato.getProduccionFueraDeCargaMedia().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
		implementarEvento(celda2);
		filam.getChildren().add(celda2);
		Label celda3 = ComponentUtils.generarEtiqueta("Media-4", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(this.estrato.getProduccionTotalMedia().doubleValue(),2),false), clasesEstilos, 40.0, 100.0, null);
		implementarEvento(celda3);
		filam.getChildren().add(celda3);
		if(Utils.collectionNullCheck(this.estrato.getRacimosPerdidosRiesgoTotal())){
			for(RacimosPerdidosRiesgoTotal rprt : this.estrato.getRacimosPerdidosRiesgoTotal()){
				Label celdac = ComponentUtils.generarEtiqueta("Media-5", FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(rprt.getRacimosPerdidosMedia().doubleValue(),2),false), clasesEstilos, 40.0, 80.0, null);
				implementarEvento(celdac);
				filam.getChildren().add(celdac);
			}
		}
		this.vBoxValoresMuestreo.getChildren().add(filam);
    }
    
    /**
     * Attaches the double-click selection handler to a cell; a null cell is skipped.
     */
    private void implementarEvento(Label celda) {
    	Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");
    	if(celda != null){
    		celda.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					if (event.getButton().equals(MouseButton.PRIMARY)){
						if (event.getClickCount() == 2){
							// Borders are reset before a new cell is outlined, so at most one cell
							// is red at a time.
							reiniciarEstilos();
							// Only Muestreo-n cells select; header, Label-n and Media- cells
							// disable the edit buttons and clear the selection.
							if("Muestreo".equals(celda.getId().split("-",0)[0])){
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(celda.getText(),"Etiqueta SIN texto"));
								Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Número de clics seguidos con el botón primario del ratón: " + event.getClickCount());
								controladorOrigen.botonesEdicionManual(true);
								// Passes the text after the first '-', which is the 1-based row
								// number as a string, for example "3" for Muestreo-3.
								controladorOrigen.setMuestreoSeleccionado(celda.getId().split("-")[1]);
								celda.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID, null, new BorderWidths(3))));
							}else{
								controladorOrigen.botonesEdicionManual(false);
								controladorOrigen.setMuestreoSeleccionado("");
							}
						}
					}
				}
			});
    	}
    }
    
    /**
     * Casts every child to HBox and every cell to Label, which holds only while
     * vBoxValoresMuestreo contains the rows built here. The center alignment set here replaces
     * whatever alignment was passed when each cell was built.
     */
    private void reiniciarEstilos() {
		if(Utils.collectionNullCheck(this.vBoxValoresMuestreo.getChildren())){
			for(Iterator<Node> iteradorValores = this.vBoxValoresMuestreo.getChildren().iterator(); iteradorValores.hasNext();){
				Node node = iteradorValores.next();
				HBox nodo = (HBox) node;
				if(Utils.collectionNullCheck(nodo.getChildren())){
					for(Iterator<Node> iteradorCelda = nodo.getChildren().iterator(); iteradorCelda.hasNext();){
						Node celda = iteradorCelda.next();
						Label etiqueta = (Label) celda;
						etiqueta.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, null, new BorderWidths(1))));
						etiqueta.setWrapText(true);
						etiqueta.setTextAlignment(TextAlignment.CENTER);
					}
				}
			}
		}
	}

	/**
	 * Returns the estrato, whose samples may now carry the lost-bunch entries added or removed
	 * while the table was built.
	 */
	public Estrato4242 getEstrato() {
		return estrato;
	}
	
}
