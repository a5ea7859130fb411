package app.net
