package beautify2
