/*
 * Loads FXML views into caller-supplied stages and shows them as undecorated, non-resizable popups
 * owned by the main window. Each showPopUpGeneric variant follows the same path: it loads the
 * view, optionally rescales it, places the stage near the pointer or centres it, makes the view
 * draggable, builds the styled scene, and optionally calls one public method on the view's
 * controller by reflection. The variants differ in scaling, placement and modality. showFondoStage
 * fills MainApp's static background-stage fields, and the private initCorrectSize overloads
 * compute scale factors from MainApp's screen-size fields.
 */
package agro.tasclient.utils;

import agro.tasclient.MainApp;
import agro.tasclient.root.controller.ContrasteController;

import javafx.scene.robot.Robot;

import java.awt.MouseInfo;
import java.awt.Point;
import java.lang.reflect.Method;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.scene.transform.Scale;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class PopupUtils {
	private static final Logger LOGGER = Logger.getLogger(PopupUtils.class);
	/**
	 * Written only by the AnchorPane initCorrectSize, which overwrites it on every call with the
	 * smaller of its two axis factors.
	 */
	private static double escala = 0.0;
	/**
	 * Popup with scaling always applied and WINDOW_MODAL modality. stagePop must be a stage that
	 * has never been shown, and the same instance is returned whether or not showing succeeded.
	 */
	@SuppressWarnings({ "restriction" })
	public static Stage showPopUpGeneric(String url,Stage stagePop, MainApp mainApp, double base, double altura, Object obj, Object controlador,Object obj1,Boolean movible,String titulo,Object obj2,String metodo){
		try {
		    FXMLLoader loader = new FXMLLoader();
		    // Resolved through MainApp's class, so a leading "/" means a classpath root path. A
		    // missing resource leaves the location null, load throws, and the catch below swallows
		    // it.
		    loader.setLocation(MainApp.class.getResource(url));
		    Parent pane = (Parent) loader.load();
			if(pane instanceof VBox){
				pane = (VBox) pane;
		    	// Roots that are neither VBox nor AnchorPane are shown unscaled.
		    	initCorrectSize((VBox) pane);
			}
			else if(pane instanceof AnchorPane){
				pane = (AnchorPane) pane;
				initCorrectSize((AnchorPane) pane);
			}
			Stage stage=stagePop;
		    // This mutable AWT Point first supplies the pointer's screen position and is then
		    // reused by the handlers below as the drag offset.
		    final Point punto = MouseInfo.getPointerInfo().getLocation();
			if (movible) {
				// With the pointer at (900, 400), the stage goes to (800, 295), or to (900, 295)
				// when the passed controller is a ContrasteController.
				int centro = punto.x - (controlador instanceof ContrasteController ? 0 : 100);
				int alto = punto.y - 105;
				stage.setX(centro);
				stage.setY(alto);
			}
			else{
				stage.centerOnScreen();
			}
			// Records the offset from pointer to stage corner. Pressing at screenX 620 on a stage
			// at x 500 stores -120, so dragging to 700 moves the stage to 580 and the grab point
			// stays under the cursor.
			pane.setOnMousePressed(new EventHandler<MouseEvent>() {
			    @Override 
			    public void handle(MouseEvent event) {
				    punto.x = (int) stage.getX() - (int)event.getScreenX();
				    punto.y = (int) stage.getY() - (int)event.getScreenY();
				}
			});
			pane.setOnMouseDragged(new EventHandler<MouseEvent>() {
			   @Override 
			   public void handle(MouseEvent event) {
				   stage.setX(event.getScreenX() + punto.x);
				   stage.setY(event.getScreenY() + punto.y);
			   }
			});
			stage.setTitle(titulo);
			// initModality, initOwner and initStyle throw IllegalStateException once the stage has
			// been shown. A reused stage therefore ends in the catch block and is never shown
			// again.
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(mainApp.getPrimaryStage());
			stage.setResizable(false);
			stage.initStyle(StageStyle.UNDECORATED);
			// The scene size comes from base and altura and does not follow the scale applied to
			// the root, so scaled content can be clipped or leave empty space.
			Scene scene=new Scene(pane,base,altura);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			stage.setScene(scene);
			// The caller passes any instance of the controller class. If the loader's controller
			// has that class, the method is invoked on the loader's controller; otherwise it is
			// invoked on the passed object itself.
			if (Class.forName(controlador.getClass().getName()).isInstance(loader.getController())) {
				controlador = Class.forName(controlador.getClass().getName()).cast(loader.getController());
			}
			// getMethod matches only public methods whose declared parameter types are exactly the
			// arguments' runtime classes. A method declared with a supertype or interface is not
			// found, and NoSuchMethodException is caught below.
			if (StringUtils.isNotBlank(metodo)) {
				Method clase = null;
				if (obj1==null&&obj2==null) {
					// A null obj throws NullPointerException here, so no method is called.
					clase = controlador.getClass().getMethod(metodo,obj.getClass());
					clase.invoke(controlador,obj);
				}
				else if (obj1!=null&&obj2==null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass());
					clase.invoke(controlador,obj,obj1);
				}
				else if (obj1==null&&obj2!=null) {
					// Looks up a primitive boolean parameter. invoke unboxes obj2, which must
					// therefore be a Boolean.
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),Boolean.TYPE);
					clase.invoke(controlador,obj,obj2);
				}
				else if (obj1!=null&&obj2!=null) {
					// Unlike the branch above, obj2 is matched by its runtime class here, for
					// example the Boolean wrapper rather than boolean.
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass(),obj2.getClass());
					clase.invoke(controlador,obj,obj1,obj2);
				}
			}
			stage.show();
		    
		} catch (Exception e) {
		    // Failures are only printed, so the caller cannot tell a shown popup from an unshown
		    // one.
		    e.printStackTrace();
		}
		return stagePop;
	}
	/**
	 * Same flow as the first overload, except the root keeps its FXML size.
	 */
	@SuppressWarnings("restriction")
	public static Stage showPopUpGenericNoCorrectSize(String url,Stage stagePop, MainApp mainApp, double base, double altura, Object obj, Object controlador,Object obj1,Boolean movible,String titulo,Object obj2,String metodo){
		try{
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource(url));
			Parent pane = (Parent) loader.load();
			if(pane instanceof VBox){
				pane = (VBox) pane;
			}
			else if(pane instanceof AnchorPane){
				pane = (AnchorPane) pane;
			}
			Stage stage=stagePop;
			final Point punto = MouseInfo.getPointerInfo().getLocation();
			if (movible) {
				int centro = punto.x - (controlador instanceof ContrasteController ? 0 : 100);
				int alto = punto.y - 105;
				stage.setX(centro);
				stage.setY(alto);
			}

			else{
				stage.centerOnScreen();
			}
			pane.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override 
				public void handle(MouseEvent event) {
					punto.x = (int) stage.getX() - (int)event.getScreenX();
					punto.y = (int) stage.getY() - (int)event.getScreenY();
				}
			});
			pane.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override 
				public void handle(MouseEvent event) {
					stage.setX(event.getScreenX() + punto.x);
					stage.setY(event.getScreenY() + punto.y);
				}
			});
			stage.setTitle(titulo);
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(mainApp.getPrimaryStage());
			stage.setResizable(false);
			stage.initStyle(StageStyle.UNDECORATED);
			Scene scene=new Scene(pane,base,altura);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			stage.setScene(scene);
			if (Class.forName(controlador.getClass().getName()).isInstance(loader.getController())) {
				controlador = Class.forName(controlador.getClass().getName()).cast(loader.getController());
			}
			if (StringUtils.isNotBlank(metodo)) {
				Method clase = null;
				if (obj1==null&&obj2==null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass());
					clase.invoke(controlador,obj);
				}
				else if (obj1!=null&&obj2==null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass());
					clase.invoke(controlador,obj,obj1);
				}
				else if (obj1==null&&obj2!=null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),Boolean.TYPE);
					clase.invoke(controlador,obj,obj2);
				}
				else if (obj1!=null&&obj2!=null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass(),obj2.getClass());
					clase.invoke(controlador,obj,obj1,obj2);
				}
			}
			stage.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return stagePop;
	}
	/**
	 * Java selects this overload when the obj2 argument is statically Boolean or a null literal.
	 * It uses APPLICATION_MODAL, centres the stage on the pointer using the root's preferred size,
	 * and accepts a null obj in one dispatch case.
	 */
	@SuppressWarnings("restriction")
	public static Stage showPopUpGeneric(String url,Stage stagePop, MainApp mainApp, double base, double altura, Object obj, Object controlador,Object obj1,Boolean movible,String titulo,Boolean obj2,String metodo){
		try {
		    FXMLLoader loader = new FXMLLoader();
		    loader.setLocation(MainApp.class.getResource(url));
		    Parent pane = (Parent) loader.load();
		    if(pane instanceof VBox){
				pane = (VBox) pane;
			}
			else if(pane instanceof AnchorPane){
				pane = (AnchorPane) pane;
			}
			Stage stage=stagePop;
		    // The JavaFX Robot reads the pointer in JavaFX screen coordinates, and its constructor
		    // throws when called off the FX application thread.
		    Robot robot = new Robot();
		    final Point punto = MouseInfo.getPointerInfo().getLocation();
			if (movible) {
				// The int cast binds before the division. For a prefWidth of 401, a prefHeight of
				// 300 and the pointer at (800, 500), the stage goes to (600, 330) after the -20
				// below. Roots of other types stay at (0, 0), which becomes y -20.
				int centro = 0,alto = 0;
				if (pane instanceof VBox) {
					if (controlador instanceof ContrasteController) {
						centro = (int) robot.getMouseX() - 0;
						alto =  (int) robot.getMouseY() - (int)((VBox)pane).getPrefHeight()/2;
					}
					else {
						centro = (int) robot.getMouseX() - (int)((VBox)pane).getPrefWidth()/2;
						alto =  (int) robot.getMouseY() - (int)((VBox)pane).getPrefHeight()/2;
					}
					
				}
				else if(pane instanceof AnchorPane){
					if (controlador instanceof ContrasteController) {
						centro = (int) robot.getMouseX() - 0;
						alto =  (int) robot.getMouseY() - (int)((AnchorPane)pane).getPrefHeight()/2;
					}
					else {
						centro = (int) robot.getMouseX() - (int)((AnchorPane)pane).getPrefWidth()/2;
						alto =  (int) robot.getMouseY() - (int)((AnchorPane)pane).getPrefHeight()/2;
					}
				}
				stage.setX(centro);
				stage.setY(alto-20);
			}
			else{
				stage.centerOnScreen();
			}
			pane.setOnMousePressed(new EventHandler<MouseEvent>() {
			    @Override 
			    public void handle(MouseEvent event) {
				    punto.x = (int) stage.getX() - (int)event.getScreenX();
				    punto.y = (int) stage.getY() - (int)event.getScreenY();
				}
			});
			pane.setOnMouseDragged(new EventHandler<MouseEvent>() {
			   @Override 
			   public void handle(MouseEvent event) {
				   stage.setX(event.getScreenX() + punto.x);
				   stage.setY(event.getScreenY() + punto.y);
			   }
			});
			stage.setTitle(titulo);
			// Blocks input to every application window, not only the owner.
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.initOwner(mainApp.getPrimaryStage());
			stage.setResizable(false);
			stage.initStyle(StageStyle.UNDECORATED);
			Scene scene=new Scene(pane,base,altura);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			stage.setScene(scene);
			if (Class.forName(controlador.getClass().getName()).isInstance(loader.getController())) {
				controlador = Class.forName(controlador.getClass().getName()).cast(loader.getController());
			}
			if (StringUtils.isNotBlank(metodo)) {
				Method clase = null;
				// Each of the first four branches needs a non-null obj. If obj, obj1 and obj2 are
				// all null, no branch matches and no method is called.
				if (obj1==null&&obj2==null&&obj!=null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass());
					clase.invoke(controlador,obj);
				}
				else if (obj1!=null&&obj2==null&&obj!=null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass());
					clase.invoke(controlador,obj,obj1);
				}
				else if (obj1==null&&obj2!=null&&obj!=null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),Boolean.TYPE);
					clase.invoke(controlador,obj,obj2);
				}
				else if (obj1!=null&&obj2!=null&&obj!=null) {
					// Here obj2 maps to primitive boolean, whereas the first overload uses obj2's
					// runtime class at this point.
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass(),Boolean.TYPE);
					clase.invoke(controlador,obj,obj1,obj2);
				}
				else if (obj1!=null&&obj==null&&obj2!=null) {
					clase = controlador.getClass().getMethod(metodo,obj1.getClass(),obj2.getClass());
					clase.invoke(controlador,obj1,obj2);
				}
			}
			stage.show();
		    
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return stagePop;
	}
	/**
	 * Same as the first overload, but scaling happens only when parametro is true.
	 */
	@SuppressWarnings("restriction")
	public static Stage showPopUpGeneric(String url,Stage stagePop, MainApp mainApp, double base, double altura, Object obj, Object controlador,Object obj1,Boolean movible,String titulo,Object obj2,String metodo,boolean parametro) {
		try {
		    FXMLLoader loader = new FXMLLoader();
		    loader.setLocation(MainApp.class.getResource(url));
		    Parent pane = (Parent) loader.load();
			if(pane instanceof VBox){
				pane = (VBox) pane;
			    if (parametro) {
			    	initCorrectSize((VBox) pane);
			    }
			}
			else if(pane instanceof AnchorPane){
				pane = (AnchorPane) pane;
				if (parametro) {
					initCorrectSize((AnchorPane) pane);
				}
			}
			Stage stage=stagePop;
		    final Point punto = MouseInfo.getPointerInfo().getLocation();
			if (movible) {
				int centro = punto.x - (controlador instanceof ContrasteController ? 0 : 100);
				int alto = punto.y - 105;
				stage.setX(centro);
				stage.setY(alto);
			}
			else{
				stage.centerOnScreen();
			}
			pane.setOnMousePressed(new EventHandler<MouseEvent>() {
			    @Override public void handle(MouseEvent event) {
			    	punto.x = (int) stage.getX() - (int)event.getScreenX();
		    		punto.y = (int) stage.getY() - (int)event.getScreenY();
				}
			});
			pane.setOnMouseDragged(new EventHandler<MouseEvent>() {
			   @Override public void handle(MouseEvent event) {
					   stage.setX(event.getScreenX() + punto.x);
					   stage.setY(event.getScreenY() + punto.y);
			   }
			});
			stage.setTitle(titulo);
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(mainApp.getPrimaryStage());
			stage.setResizable(false);
			stage.initStyle(StageStyle.UNDECORATED);
			Scene scene=new Scene(pane,base,altura);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			stage.setScene(scene);
			if (Class.forName(controlador.getClass().getName()).isInstance(loader.getController())) {
				controlador = Class.forName(controlador.getClass().getName()).cast(loader.getController());
			}
			if (StringUtils.isNotBlank(metodo)) {
				Method clase = null;
				if (obj1==null&&obj2==null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass());
					clase.invoke(controlador,obj);
				}
				else if (obj1!=null&&obj2==null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass());
					clase.invoke(controlador,obj,obj1);
				}
				else if (obj1==null&&obj2!=null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),Boolean.TYPE);
					clase.invoke(controlador,obj,obj2);
				}
				else if (obj1!=null&&obj2!=null) {
					clase = controlador.getClass().getMethod(metodo,obj.getClass(),obj1.getClass(),obj2.getClass());
					clase.invoke(controlador,obj,obj1,obj2);
				}
			}
			stage.show();
		    
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return stagePop;
	}	
	/**
	 * Creates a fresh 70%-opaque, undecorated, non-modal stage the size of MainApp.tamWidth by
	 * tamHeight. It replaces MainApp's fondo_dialog and fondoStage references without hiding any
	 * stage they held before.
	 */
	public static void showFondoStage (MainApp mainApp) {
		try {
			MainApp.fondo_dialog=new FXMLLoader();
			MainApp.fondo_dialog.setLocation(MainApp.class.getResource("/agro/tasclient/utils/FondoDialog.fxml"));
			MainApp.fondoStage=new Stage();
			MainApp.fondoStage.setOpacity(0.7);
			MainApp.fondoStage.setWidth(MainApp.tamWidth);
			MainApp.fondoStage.setHeight(MainApp.tamHeight);
			// Owned stages stay above their owner, so the backdrop never falls behind the main
			// window.
			MainApp.fondoStage.initOwner(mainApp.getPrimaryStage());
			MainApp.fondoStage.initModality(Modality.NONE);
			MainApp.fondoStage.initStyle(StageStyle.UNDECORATED);
			// The FXML root must be an AnchorPane, or the cast throws and the catch leaves
			// fondoStage created but unshown.
			Scene fondo = new Scene((AnchorPane) MainApp.fondo_dialog.load());
            // Copies only the first stylesheet of the main scene. A main scene with no stylesheets
            // throws here, before the backdrop is shown.
            fondo.getStylesheets().add(mainApp.getPrimaryStage().getScene().getStylesheets().get(0));
			MainApp.fondoStage.setScene(fondo);
			MainApp.fondoStage.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A null stage is ignored.
	 */
	public static void hidePopUpGeneric (Stage stage) {
		if (stage!=null) {
			stage.hide();
			stage=null;
		}
		
	}
	/**
	 * Picks the smaller axis ratio between the usable screen (height minus ALTO_BARRA_WIN) and
	 * MainApp's reference size. With ratios of 0.9 and 1.2, escala is 0.9 and the applied factor
	 * is 0.9/1.12, about 0.80.
	 */
	private static void initCorrectSize(AnchorPane anchor) {
		double escalaY=(MainApp.tamHeight-MainApp.ALTO_BARRA_WIN)/MainApp.REFERENCIA_HEIGHT;
		double escalaX=(MainApp.tamWidth)/MainApp.REFERENCIA_WIDTH;
		if (escalaX>=escalaY) {
			escala=escalaY;
		}
		else {
			escala=escalaX;
		}
		// A Scale transform with no pivot scales around the pane's origin, so content shrinks
		// toward its top-left corner.
		Scale scale = new Scale(escala/1.12,escala/1.12);
		anchor.getTransforms().add(scale);
	}
	/**
	 * Measures against the VBox's own preferred size and, unlike the AnchorPane version, keeps the
	 * larger factor. With 1920 wide, 1040 usable height and an 800×650 preferred size, it picks
	 * 2.0 over 1.6. The preferred sizes must be set in the FXML, because a computed-size value of
	 * -1 yields a negative factor.
	 */
	private static void initCorrectSize(VBox vbox) {
		double escalaY=(MainApp.tamHeight-MainApp.ALTO_BARRA_WIN)/vbox.getPrefHeight()/1.0;
		double escalaX=(MainApp.tamWidth)/vbox.getPrefWidth()/1.2;
		if (escalaX>=escalaY) {
			// scaleX and scaleY pivot on the node's centre. The 17-pixel translateY is applied in
			// both branches.
			vbox.setScaleX(escalaX);
			vbox.setScaleY(escalaX);
			vbox.setTranslateY(17);
		}
		else {
			vbox.setScaleX(escalaY);
			vbox.setScaleY(escalaY);
			vbox.setTranslateY(17);
		}
	}
	/**
	 * The event source must be a Node inside a scene whose window is a Stage, or the cast throws.
	 */
	public static void closeStage(ActionEvent event) {
		Stage stage = ((Stage) ((Node) event.getSource()).getScene().getWindow());
        stage.close();
    }
}
