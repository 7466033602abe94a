/*
 * Holds a machine name, model name, numeric type and version string as mutable fields.
 */
package allatro.src.shared_model.product

class MachineFileMatcher(name: String, modelName: String,type: Int,version: String) {

    var name: String = name
    var modelName: String = modelName
    var type: Int = type
    var version: String = version

}
