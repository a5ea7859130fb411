// Stand-in for an obfuscated outside class (R8 name, in no served artifact): only its type is used,
// as the scope an InMobi window-visibility handler is given.
package Nf;

public class t_2 {}
