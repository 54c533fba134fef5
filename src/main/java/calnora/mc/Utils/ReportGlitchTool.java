/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package calnora.mc.Utils;

public class ReportGlitchTool {


}
