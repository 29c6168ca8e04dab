/*
 * Builds a read-only calendar grid for 22 consecutive days starting today, showing each day's plot
 * count and hectares from the agenda service. initialize fills dayNumber with two-digit
 * day-of-month strings, and cargaDatos maps each one to a ResumenDia in the ordered resumen map.
 * generarCabecera adds a Monday-first weekday header row, and generarValoresVista then adds week
 * rows that take resumen entries in order, deleting consumed keys between rows. The order of calls
 * matters: dayNumber must be filled before cargaDatos, and the header must go in before the rows.
 * init must supply the dashboard before cancelarResumen can close the popup.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.ResumenDia;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class AgendaResumenController {
	
	private Logger LOGGER = Logger.getLogger(AgendaResumenController.class);
	
	private MainApp mainApp;
	private DashboardController dashboardControllerInstance;
	
	private @FXML AnchorPane anchorPPrincipal;
	private @FXML VBox vBoxValoresSplit;
	/**
	 * Reassigned for every cell built, so these hold only the most recently created cell's panes.
	 */
	private SplitPane sPaneValoresDia;
	private AnchorPane aPaneDia;
	private AnchorPane aPaneDatos;
	/**
	 * Running counter added to every generated label id ("dia0", "numParcela0", ...), so ids stay
	 * distinct across all rows; it is never reset.
	 */
	private int contadorLabel=0;
	/**
	 * Day-of-month keys for today through today+21, built in initialize and used as the keys of
	 * resumen.
	 */
	private String[] dayNumber = new String[22]; 
	/**
	 * The grid is laid out in iteration order, so the LinkedHashMap keeps it chronological; rows
	 * remove the entries they have consumed from this map.
	 */
	private HashMap<String, Object> resumen = new LinkedHashMap<String, Object>();
	/**
	 * Monday-first to match the 1..7 numbering from obtenerDiaCorrecto, so each weekday's cells
	 * fall under its header.
	 */
	private String[] daysName = { "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sabado", "Domingo" };
	/**
	 * Fixed when the controller is created; every date in the view is derived from this instant,
	 * not from the clock at render time.
	 */
	private Date hoy =new Date();
	
	@FXML
	public void initialize() {
		try {
			Calendar calendario =Calendar.getInstance();
			calendario.setTime(hoy);
			for(int a=0; a < dayNumber.length; a++) {
				// Single-digit days get a leading zero to match the date parts compared in
				// cargaDatos. Example: starting on the 29th of a 30-day month gives "29", "30",
				// "01", "02", ...
				if(String.valueOf(calendario.get(calendario.DAY_OF_MONTH)).length()==1) {
					dayNumber[a]="0"+String.valueOf(calendario.get(calendario.DAY_OF_MONTH));
				}else {
					dayNumber[a]=String.valueOf(calendario.get(calendario.DAY_OF_MONTH));
				}
				// Advanced after reading; Calendar rolls the month and year over as needed.
				calendario.add(Calendar.DAY_OF_MONTH,1);
			}
			// cargaDatos reads dayNumber, and the header must enter vBoxValoresSplit before the
			// value rows so it sits on top.
			cargaDatos();
			generarCabecera(daysName);
			generarValoresVista(resumen);
			// Day cells share the row width equally, so each sits under its 140-wide weekday header.
			vBoxValoresSplit.getChildren().forEach(f -> ((HBox) f).getChildren().forEach(c -> HBox.setHgrow(c, Priority.ALWAYS)));
		} catch(Exception e) {
			// Any failure is logged and rethrown, so the FXML loader reports it to the caller.
			LOGGER.error("Se ha producido un error en la clase "+getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
			throw new IllegalStateException("Error al inicializar el resumen de la agenda", e);
		}
	}
	
	public void init(DashboardController dashboardControllerInstance) {
		this.dashboardControllerInstance = dashboardControllerInstance;
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * Adds one row of seven fixed-size labels (alto 50, ancho 140) with ids cabecera-0 to
	 * cabecera-6; a null array adds nothing, and an array shorter than seven throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void generarCabecera(String[] nombresDias) {
		double alto=50,ancho=140;
		if(nombresDias!= null) {
			String[] estilos = {"textoTam16","textoNegrita","textoColorBlanco","bordeColorVerde2","bordeTamNormal","fondoColorVerde","textoCentradoCabeceraResumen","textoSombra"};
			String[] estilosHbox = {"bordeTamNormal","textoColorBlanco","bordeColorVerde2","fondoColorPrincipal","textoTam16"};
			HBox hBox =new HBox();
			hBox.getStyleClass().addAll(estilosHbox);	
			Label dia0 = ComponentUtils.generarEtiqueta("cabecera-0", nombresDias[0], estilos, alto, ancho, null);
			hBox.getChildren().add(dia0);
			Label dia1 = ComponentUtils.generarEtiqueta("cabecera-1", nombresDias[1], estilos, alto, ancho, null);
			hBox.getChildren().add(dia1);
			Label dia2 = ComponentUtils.generarEtiqueta("cabecera-2", nombresDias[2], estilos, alto, ancho, null);
			hBox.getChildren().add(dia2);
			Label dia3 = ComponentUtils.generarEtiqueta("cabecera-3", nombresDias[3], estilos, alto, ancho, null);
			hBox.getChildren().add(dia3);
			Label dia4 = ComponentUtils.generarEtiqueta("cabecera-4", nombresDias[4], estilos, alto, ancho, null);
			hBox.getChildren().add(dia4);
			Label dia5 = ComponentUtils.generarEtiqueta("cabecera-5", nombresDias[5], estilos, alto, ancho, null);
			hBox.getChildren().add(dia5);
			Label dia6 = ComponentUtils.generarEtiqueta("cabecera-6", nombresDias[6], estilos, alto, ancho, null);
			hBox.getChildren().add(dia6);
			vBoxValoresSplit.getChildren().add(hBox);
		}
	}
	
	/**
	 * Each cell is a mouse-transparent SplitPane with the day number on the left (divider at 0.35)
	 * and hectares plus plot count on the right. On Monday it builds three rows from resumen; on
	 * other days it builds four, padding the first and last rows with empty cells. It removes
	 * consumed entries from resumen.
	 */
	private void generarValoresVista(HashMap<String, Object> resumen) {
		String[] clasesLabelComunes= {"textoTam12","textoNegrita","textoColorGris","textoCentradoResumen"};
		String[] clasesLabelNumeros= {"textoTam12","textoNegrita","textoCentradoResumen"};
		String[] clasesLabelComunesRojo= {"textoTam12","textoNegrita","textoColorRojo","textoCentradoResumen"};
		String[] clasesPaneDia= {"fondoColorVerde3","bordeTamNormal","bordeColorVerde2"};
		String[] clasesPaneDetalle= {"bordeTamNormal","bordeColorGris","fondoColorPrincipal"};
		// 1 = Monday through 7 = Sunday.
		int diaFormateado = obtenerDiaCorrecto(hoy);
		int contadorFila=0;
		// Keys already placed. They are removed from resumen before each later row creates its
		// iterator, so each row starts at the first unplaced day; removing during iteration would
		// throw ConcurrentModificationException.
		ArrayList<String> posicionesUsadas = new ArrayList<String>();
		anchorPPrincipal.getStyleClass().add("fondoColorPrincipal");	
		// Monday case: three rows of seven give 21 cells, today through today+20, so the 22nd
		// entry is not shown.
		if(diaFormateado == 1) {//Si es Lunes
			for(int a=3; a>0; a--) {
				HBox hbox = new HBox();
				hbox.getStyleClass().add("fondoColorPrincipal");
				eliminarElementosUsados(posicionesUsadas,resumen);
				Iterator<Map.Entry<String, Object>> iterator = resumen.entrySet().iterator();
				// contadorFila caps each row at seven cells and is reset after the row.
				while(iterator.hasNext() && contadorFila < 7) {
					Map.Entry<String, Object> itemResumen = iterator.next();
					ResumenDia resumenDia = (ResumenDia) itemResumen.getValue();
					sPaneValoresDia = new SplitPane();
					sPaneValoresDia.getStyleClass().add("fondoColorPrincipal");
					sPaneValoresDia.setOrientation(Orientation.HORIZONTAL);
					sPaneValoresDia.setPrefSize(30, 125);
					sPaneValoresDia.setMouseTransparent(true);
					aPaneDia = new AnchorPane();
					aPaneDatos = new AnchorPane();
					aPaneDia.getStyleClass().setAll(clasesPaneDia);
					aPaneDatos.getStyleClass().setAll(clasesPaneDetalle);
					Label label=ComponentUtils.generarEtiqueta("dia"+contadorLabel, itemResumen.getKey().toString(), clasesLabelNumeros, 50.0, 30.0, null);
					aPaneDia.getChildren().add(label);
					Label labelNumParcela=null;
					Label labelHecParcela=null;
					// "0" is the placeholder cargaDatos assigns to days with no matching record,
					// and it also covers a record reporting zero plots; those cells use the red
					// style.
					if("0".equalsIgnoreCase(resumenDia.getNumParcela())) {
						labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunesRojo, 30.0, 80.0, null);
						labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunesRojo, 80.0, 80.0, null);
					}else {
						labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunes, 30.0, 80.0, null);
						labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunes, 80.0, 80.0, null);
					}
					aPaneDatos.getChildren().add(labelHecParcela);
					aPaneDatos.getChildren().add(labelNumParcela);
					sPaneValoresDia.getItems().addAll(aPaneDia,aPaneDatos);
					sPaneValoresDia.setDividerPosition(0, 0.35);
					sPaneValoresDia.setFocusTraversable(false);					
					hbox.getChildren().add(sPaneValoresDia);
					posicionesUsadas.add(itemResumen.getKey());
					contadorFila++;
					contadorLabel++;					
				}
				contadorFila=0;
				vBoxValoresSplit.getChildren().add(hbox);
			}
		}else {//Si no es Lunes
			// Example for Wednesday (3): the first row holds Monday and Tuesday as padding plus
			// today..today+4; the two middle rows hold today+5..today+18; the last row takes
			// today+19..today+21 and adds four padding days. In general the last row gets
			// 22-(8-d)-14 = d data entries.
			int a=4;//representa el número de filas a mostrar
			Calendar calendario =Calendar.getInstance();
			calendario.setTime(hoy);
			Calendar copiaCalendario =Calendar.getInstance();
			copiaCalendario.setTime(hoy);
			// Set to today+21, the last day in dayNumber. The padding loop below advances it before
			// reading, so padding starts at today+22.
			copiaCalendario.add(Calendar.DAY_OF_MONTH,21);
			while (a >0) {
				HBox hbox = new HBox();
				hbox.getStyleClass().add("fondoColorPrincipal");
				if(a == 4) {//mostrar días anteriores al actual de la semana y los días futuros 
					// Runs diaFormateado-1 times, once for each earlier weekday of the current
					// week.
					for(int b=1; b < diaFormateado; b++) {
						sPaneValoresDia = new SplitPane();
						sPaneValoresDia.getStyleClass().add("fondoColorPrincipal");
						sPaneValoresDia.setOrientation(Orientation.HORIZONTAL);
						sPaneValoresDia.setPrefSize(30, 123);
						sPaneValoresDia.setMouseTransparent(true);
						aPaneDia = new AnchorPane();
						aPaneDatos = new AnchorPane();
						aPaneDia.getStyleClass().setAll(clasesPaneDia);
						aPaneDatos.getStyleClass().setAll(clasesPaneDetalle);
						calendario.setTime(hoy);
						// Recomputed from hoy each time, so offsets don't accumulate. Example:
						// Thursday (4) with b=1 gives today-3, the Monday.
						calendario.add(Calendar.DAY_OF_MONTH, -(diaFormateado-b));
						Label labelDia=ComponentUtils.generarEtiqueta("dia"+contadorLabel, String.valueOf(calendario.get(calendario.DAY_OF_MONTH)), clasesLabelNumeros, 50.0, 30.0, null);
						aPaneDia.getChildren().add(labelDia);	
						Label labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, "", clasesLabelComunesRojo, 30.0, 80.0, null);
						aPaneDatos.getChildren().add(labelNumParcela);
						Label labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, "", clasesLabelComunesRojo, 80.0, 80.0, null);
						aPaneDatos.getChildren().add(labelHecParcela);
						sPaneValoresDia.getItems().addAll(aPaneDia,aPaneDatos);
						sPaneValoresDia.setDividerPosition(0, 0.35);
						hbox.getChildren().add(sPaneValoresDia);
						// After the loop contadorFila equals diaFormateado-1, so the data loop
						// fills the remaining 8-diaFormateado slots.
						contadorFila=b;
						contadorLabel++;
					}//For de días anteriores al actual de la semana			
					//Mostrar días con elementos correspondientes del Hasmap resumen
					eliminarElementosUsados(posicionesUsadas,resumen);
					Iterator<Map.Entry<String, Object>> iterator = resumen.entrySet().iterator();
					while(iterator.hasNext() && contadorFila < 7) {
						Map.Entry<String, Object> itemResumen = iterator.next();
						ResumenDia resumenDia = (ResumenDia) itemResumen.getValue();
						sPaneValoresDia = new SplitPane();
						sPaneValoresDia.getStyleClass().add("fondoColorPrincipal");
						sPaneValoresDia.setOrientation(Orientation.HORIZONTAL);
						sPaneValoresDia.setPrefSize(30, 125);
						sPaneValoresDia.setMouseTransparent(true);
						aPaneDia = new AnchorPane();
						aPaneDatos = new AnchorPane();
						aPaneDia.getStyleClass().setAll(clasesPaneDia);
						aPaneDatos.getStyleClass().setAll(clasesPaneDetalle);
						Label label=ComponentUtils.generarEtiqueta("dia"+contadorLabel, itemResumen.getKey().toString(), clasesLabelNumeros, 50.0, 30.0, null);
						aPaneDia.getChildren().add(label);
						Label labelNumParcela=null;
						Label labelHecParcela=null;
						if("0".equalsIgnoreCase(resumenDia.getNumParcela())) {
							labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunesRojo, 30.0, 80.0, null);
							labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunesRojo, 80.0, 80.0, null);
						}else {
							labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunes, 30.0, 80.0, null);
							labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunes, 80.0, 80.0, null);
						}
						aPaneDatos.getChildren().add(labelHecParcela);
						aPaneDatos.getChildren().add(labelNumParcela);
						sPaneValoresDia.getItems().addAll(aPaneDia,aPaneDatos);
						sPaneValoresDia.setDividerPosition(0, 0.35);
						hbox.getChildren().add(sPaneValoresDia);
						posicionesUsadas.add(itemResumen.getKey());
						contadorFila++;
						contadorLabel++;					
					}
				}else if(a == 1) {//Última semana parcial
					// Removes the middle rows' keys; nothing is removed inside the for-each, so
					// iterating the map directly is fine.
					eliminarElementosUsados(posicionesUsadas,resumen);
					for (Map.Entry<String, Object> denominacion : resumen.entrySet()) {
						// Takes at most diaFormateado entries, which matches how many remain;
						// later entries are skipped.
						if(contadorFila< diaFormateado) {
							ResumenDia resumenDia = (ResumenDia) denominacion.getValue();
							sPaneValoresDia = new SplitPane();
							sPaneValoresDia.getStyleClass().add("fondoColorPrincipal");
							sPaneValoresDia.setOrientation(Orientation.HORIZONTAL);
							sPaneValoresDia.setPrefSize(30, 125);
							sPaneValoresDia.setMouseTransparent(true);
							aPaneDia = new AnchorPane();
							aPaneDatos = new AnchorPane();
							aPaneDia.getStyleClass().setAll(clasesPaneDia);
							aPaneDatos.getStyleClass().setAll(clasesPaneDetalle);
							Label label=ComponentUtils.generarEtiqueta("dia"+contadorLabel, denominacion.getKey().toString(), clasesLabelNumeros, 50.0, 30.0, null);
							aPaneDia.getChildren().add(label);
							Label labelNumParcela=null;
							Label labelHecParcela=null;
							if("0".equalsIgnoreCase(resumenDia.getNumParcela())) {
								labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunesRojo, 30.0, 80.0, null);
								labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunesRojo, 80.0, 80.0, null);
							}else {
								labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunes, 30.0, 80.0, null);
								labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunes, 80.0, 80.0, null);
							}
							aPaneDatos.getChildren().add(labelHecParcela);
							aPaneDatos.getChildren().add(labelNumParcela);
							sPaneValoresDia.getItems().addAll(aPaneDia,aPaneDatos);
							sPaneValoresDia.setDividerPosition(0, 0.35);
							hbox.getChildren().add(sPaneValoresDia);
							contadorFila++;
							contadorLabel++;					
						}
					}
					// Pads from weekday diaFormateado+1 through Sunday, which is 7-diaFormateado
					// cells; on Sunday the data already fills the row, so none are added.
					if(contadorFila < 7) {
						for(int d = diaFormateado;d < 7;d++) {
							sPaneValoresDia = new SplitPane();
							sPaneValoresDia.getStyleClass().add("fondoColorPrincipal");
							sPaneValoresDia.setOrientation(Orientation.HORIZONTAL);
							sPaneValoresDia.setPrefSize(30, 125);
							sPaneValoresDia.setMouseTransparent(true);
							aPaneDia = new AnchorPane();
							aPaneDatos = new AnchorPane();
							aPaneDia.getStyleClass().setAll(clasesPaneDia);
							aPaneDatos.getStyleClass().setAll(clasesPaneDetalle);
							// Advanced before reading, so the first padding cell shows the day
							// after the last data day.
							copiaCalendario.add(Calendar.DAY_OF_MONTH, 1);
							Label labelDia=ComponentUtils.generarEtiqueta("dia"+contadorLabel, String.valueOf(copiaCalendario.get(copiaCalendario.DAY_OF_MONTH)), clasesLabelNumeros, 50.0, 30.0, null);
							aPaneDia.getChildren().add(labelDia);	
							Label labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, "", clasesLabelComunesRojo, 30.0, 80.0, null);
							aPaneDatos.getChildren().add(labelNumParcela);
							Label labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, "", clasesLabelComunesRojo, 80.0, 80.0, null);
							aPaneDatos.getChildren().add(labelHecParcela);
							sPaneValoresDia.getItems().addAll(aPaneDia,aPaneDatos);
							sPaneValoresDia.setDividerPosition(0, 0.35);
							hbox.getChildren().add(sPaneValoresDia);
							contadorFila++;
							contadorLabel++;						
						}
					}
				}else if(a < 4 && a > 1) {//filas completas de días siguientes al actual
					//Mostrar días con elementos correspondientes del Hasmap resumen
					eliminarElementosUsados(posicionesUsadas,resumen);
					Iterator<Map.Entry<String, Object>> iterator = resumen.entrySet().iterator();
					while(iterator.hasNext() && contadorFila < 7) {
						Map.Entry<String, Object> itemResumen = iterator.next();
						ResumenDia resumenDia = (ResumenDia) itemResumen.getValue();
						sPaneValoresDia = new SplitPane();
						sPaneValoresDia.getStyleClass().add("fondoColorPrincipal");
						sPaneValoresDia.setOrientation(Orientation.HORIZONTAL);
						sPaneValoresDia.setPrefSize(30, 125);
						sPaneValoresDia.setMouseTransparent(true);
						aPaneDia = new AnchorPane();
						aPaneDatos = new AnchorPane();
						aPaneDia.getStyleClass().setAll(clasesPaneDia);
						aPaneDatos.getStyleClass().setAll(clasesPaneDetalle);
						Label label=ComponentUtils.generarEtiqueta("dia"+contadorLabel, itemResumen.getKey().toString(), clasesLabelNumeros, 50.0, 30.0, null);
						aPaneDia.getChildren().add(label);
						Label labelNumParcela=null;
						Label labelHecParcela=null;
						if("0".equalsIgnoreCase(resumenDia.getNumParcela())) {
							labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunesRojo, 30.0, 80.0, null);
							labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunesRojo, 80.0, 80.0, null);
						}else {
							labelNumParcela=ComponentUtils.generarEtiqueta("numParcela"+contadorLabel, resumenDia.getNumParcela()+" p", clasesLabelComunes, 30.0, 80.0, null);
							labelHecParcela=ComponentUtils.generarEtiqueta("hectParcela"+contadorLabel, resumenDia.getTamHec()+" ha", clasesLabelComunes, 80.0, 80.0, null);
						}
						aPaneDatos.getChildren().add(labelHecParcela);
						aPaneDatos.getChildren().add(labelNumParcela);
						sPaneValoresDia.getItems().addAll(aPaneDia,aPaneDatos);
						sPaneValoresDia.setDividerPosition(0, 0.35);
						hbox.getChildren().add(sPaneValoresDia);
						posicionesUsadas.add(itemResumen.getKey());
						contadorFila++;
						contadorLabel++;					
					}
				}
				contadorFila=0;
				vBoxValoresSplit.getChildren().add(hbox);
				a--;
			}
		}
	}

	/**
	 * Removes each listed key still in the map. Keys removed by earlier calls fail containsKey and
	 * are skipped, so the growing list can be applied again on every row; an empty list does
	 * nothing.
	 */
	private void eliminarElementosUsados(ArrayList<String> posicionesUsadas, HashMap<String, Object> resumen) {
		if(!posicionesUsadas.isEmpty()) {
			for(String a:posicionesUsadas) {
				if(resumen.containsKey(a) && !resumen.isEmpty()) {
					resumen.remove(a);
				}
			}
		}
	}

	/**
	 * Converts Calendar's Sunday-first DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday-first 1..7.
	 * Example: Wednesday is 4 in Calendar and becomes 3. Any other value is returned unchanged.
	 */
	private int obtenerDiaCorrecto(Date hoy) {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(hoy);
		int dia=calendario.get(calendario.DAY_OF_WEEK);
		switch (dia) {
		case 1:
			dia=7;
			break;
		case 2:
			dia=1;
			break;
		case 3:
			dia=2;
			break;
		case 4:
			dia=3;
			break;
		case 5:
			dia=4;
			break;
		case 6:
			dia=5;
			break;
		case 7:
			dia=6;
			break;
		default:
			break;
		}
		return dia;
	}
	
	@FXML
	public void cancelarResumen() {
		try {
			dashboardControllerInstance.hidePopupResumen();
		}catch(Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Vista previa de datos
	 */
	public void cargaDatos(){
		AgendaService servicio = new AgendaService();
		List<ResumenDia> lista = servicio.getDetalleResumen();		
		// One placeholder instance ("0" plots, "0" hectares) is shared by every day with no
		// matching record.
		ResumenDia resumenDia = new ResumenDia();
		resumenDia.setNumParcela("0");
		resumenDia.setTamHec("0");
		for(int a =0; a < dayNumber.length; a++) {
			Boolean coincidencia = false;
			for(ResumenDia item:lista) {
				// Only the third "-"-separated part of the date is compared, so the match is on
				// day of month alone and the first matching record wins. A date with fewer than
				// three parts throws, and initialize rethrows it.
				if(item.getFecha().split("-")[2].equalsIgnoreCase(dayNumber[a])) {
					coincidencia=true;
					resumen.put(dayNumber[a], item);
					break;
				}
			}
			if(!coincidencia) {
				resumen.put(dayNumber[a],resumenDia);
			}
		}
	}

}
