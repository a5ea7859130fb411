// Stand-in for Glide's DataSource under the name R8 gave it (the served Glide 4.16.0 has the real
// name only).
package q7

typealias a_2 = com.bumptech.glide.load.DataSource
