package allatro.src.shared_model

class Link
{
    // Both fields start as empty strings, never null.
    var name = ""   // link Name
    var url = ""
}
