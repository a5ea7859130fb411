package app.filter

class HslModel
