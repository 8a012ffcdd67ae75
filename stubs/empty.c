/* Stand-in: an empty placeholder for one of the SDK's native libraries whose work no stand-in
 * needs. It only lets System.loadLibrary find a library of that name. */
